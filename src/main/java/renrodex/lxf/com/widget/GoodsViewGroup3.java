package renrodex.lxf.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import renrodex.lxf.com.R;

/**
 * A wrapping group of selectable text labels (VIP plans, payment methods). addItemViews replaces
 * the labels, a click reports the label's index to the OnGroupItemClickListener, and
 * chooseItemStyle marks one label as selected; the caller decides when to mark.
 */
public class GoodsViewGroup3 extends WrapLayout {
    private OnGroupItemClickListener listener;

    public GoodsViewGroup3(Context context) {
        super(context);
    }

    public GoodsViewGroup3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the labels by one TextView per entry, in list order (the index a click reports is
     * the list index). mode names the label kind; the callers pass "TEVMODE" (text labels), the
     * only kind there is.
     */
    public void addItemViews(ArrayList<String> labels, String mode) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (14 * density + 0.5f);
        int padV = (int) (8 * density + 0.5f);
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(padH, padV, padH, padV);
            final int index = i;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupItemClick(index);
                    }
                }
            });
            addView(label);
            setItemStyle(label, false);
        }
    }

    public void setGroupClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the label at index as selected and all others as not selected. An index outside the
     * labels leaves none selected.
     */
    public void chooseItemStyle(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                setItemStyle((TextView) child, i == index);
            }
        }
    }

    private void setItemStyle(TextView label, boolean selected) {
        int mainColor = getResources().getColor(R.color.maincolor);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setStroke((int) (density + 0.5f), selected ? mainColor : Color.LTGRAY);
        bg.setColor(selected ? mainColor : Color.WHITE);
        label.setBackground(bg);
        label.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        label.setSelected(selected);
    }

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int index);
    }
}
