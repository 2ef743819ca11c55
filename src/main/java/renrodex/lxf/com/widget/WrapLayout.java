/*
 * Measures and places children in wrapped rows. onMeasure and onLayout apply the same row-breaking
 * rule to the children that are not GONE: a child opens a new row when the current row is not
 * empty and adding gap plus the child's margin-inclusive width would pass the content width.
 * onLayout collects each row and hands it to layoutRow, which shifts the row by the horizontal
 * gravity and places the children left to right. Children must carry MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package renrodex.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not
 * fit the width. Children are GAP_DP apart in both directions; setGravity places each row
 * (start, centre or end) horizontally. Used for the answer-card cells and the VIP labels.
 */
public class WrapLayout extends ViewGroup {
    private static final int GAP_DP = 8;
    private final int gap;
    /**
     * Only the horizontal part of this gravity is read, in layoutRow; vertical bits have no
     * effect.
     */
    private int gravity = Gravity.START;

    public WrapLayout(Context context) {
        this(context, null);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // GAP_DP in pixels, rounded to nearest: at density 1.33, 8 × 1.33 = 10.64, plus 0.5 gives
        // 11.14, which truncates to 11 px.
        gap = (int) (GAP_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setGravity(int gravity) {
        // Setting the same value again does not start a new layout pass.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the break test can never pass, so every child lands on one
        // row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0, rowHeight = 0, usedWidth = 0, height = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against this layout's own specs, so a child may be as wide as the whole
            // content area less its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // An empty row never breaks, so a child wider than maxWidth still gets a row to
            // itself. Example: maxWidth 300, gap 20, three children 100 wide: after two the row is
            // 220, and 220+20+100=340 > 300, so the third opens row two.
            if (!rowEmpty && rowWidth + gap + cw > maxWidth) {
                // Close the row and start the next one below it.
                usedWidth = Math.max(usedWidth, rowWidth);
                // Gaps sit only between rows; the last row is added after the loop without one.
                height += rowHeight + gap;
                rowWidth = 0;
                rowHeight = 0;
                rowEmpty = true;
            }
            rowWidth += (rowEmpty ? 0 : gap) + cw;
            rowHeight = Math.max(rowHeight, ch);
            rowEmpty = false;
        }
        usedWidth = Math.max(usedWidth, rowWidth);
        height += rowHeight;
        int wantedWidth = usedWidth + getPaddingLeft() + getPaddingRight();
        int wantedHeight = height + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and replaces it with the spec size
        // under EXACTLY.
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned; when it equals the width measured against, the rows
        // break exactly as onMeasure counted them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break test as onMeasure; the finished row is placed before top moves down by
            // its tallest child plus gap.
            if (!row.isEmpty() && rowWidth + gap + cw > maxWidth) {
                layoutRow(row, rowWidth, maxWidth, top);
                top += rowHeight + gap;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (row.isEmpty() ? 0 : gap) + cw;
            rowHeight = Math.max(rowHeight, ch);
            row.add(child);
        }
        if (!row.isEmpty()) {
            layoutRow(row, rowWidth, maxWidth, top);
        }
    }

    private void layoutRow(List<View> row, int rowWidth, int maxWidth, int top) {
        // getAbsoluteGravity turns START and END into LEFT and RIGHT for the layout direction, so
        // START in right-to-left places rows on the right.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int left = getPaddingLeft();
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            // Example: maxWidth 300 and row 220 start the row 40 px after the padding; a row wider
            // than maxWidth is clamped to start at the padding.
            left += Math.max(0, (maxWidth - rowWidth) / 2);
        } else if (horizontal == Gravity.RIGHT) {
            left += Math.max(0, maxWidth - rowWidth);
        }
        for (View child : row) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            // Advancing by margins, width and gap matches the widths summed when the rows were
            // broken.
            left += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + gap;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied when present; plain params get zero margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When a child is added with params that fail this check, ViewGroup converts them through
        // generateLayoutParams, which keeps the MarginLayoutParams casts in measuring and layout
        // valid.
        return p instanceof MarginLayoutParams;
    }
}
