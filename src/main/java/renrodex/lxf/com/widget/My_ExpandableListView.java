package renrodex.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The chapter list. Placed in a ScrollView (which measures its child UNSPECIFIED) it grows to the
 * height of all its visible rows; with a bounded height it is an ordinary scrolling
 * ExpandableListView.
 */
public class My_ExpandableListView extends ExpandableListView {

    public My_ExpandableListView(Context context) {
        super(context);
    }

    public My_ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_ExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED would give the height of one row only.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
