/*
 * getItemOffsets and onDraw share one rule: each child gets a gap as large as the divider's
 * intrinsic size on its trailing side, and onDraw paints the divider into exactly that gap. Any
 * orientation value other than 0 is treated as vertical. With no divider (a theme without
 * listDivider) no gap is reserved and nothing is drawn; setDividerDrawable can replace the divider
 * but never clear it.
 */
package renrodex.lxf.com.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the rows of a RecyclerView: under each row for a VERTICAL
 * (1) list, to the right of each item for a HORIZONTAL (0) one. The drawable's intrinsic height
 * (width when horizontal) is the space left for it; the default is the theme's listDivider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;

    private final int orientation;
    private Drawable divider;
    /**
     * One Rect is reused for each child's bounds in onDraw instead of a new one per child per
     * frame.
     */
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDividerDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) {
            return;
        }
        c.save();
        int childCount = parent.getChildCount();
        if (orientation == HORIZONTAL) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // The decorated bounds include the gap reserved by getItemOffsets, so their right
                // edge is the gap's right edge. Adding the translation lets the divider follow an
                // item that an animation has moved.
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), top, right, bottom);
                divider.draw(c);
            }
        } else {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // For example, a child whose decorated bottom is 200, with a 2 px divider, gets
                // the divider drawn from 198 to 200, which is the gap left below it. The divider
                // spans the list's width inside its padding.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL) {
            // Every item gets the gap, the last one included, so a divider also follows the final
            // item.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
