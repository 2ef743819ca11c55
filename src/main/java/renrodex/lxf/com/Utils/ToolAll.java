package renrodex.lxf.com.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Date;

public class ToolAll {
    /**
     * Question-type names indexed by the numeric topic type; types the app does not handle are "".
     */
    public static final String[] TYPE_NAMES = {
            "", "单选题", "多选题", "不定项选择题", "判断题", "报关编码题", "填空题", "简答题",
            "", "", "", "比较题", "配伍题", "名词解释"};

    /**
     * Option labels, in order; answers are written with these letters, e.g. "AC".
     */
    public static final String[] OPTION_LABELS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * True while now is before date, i.e. a membership ending at date is still valid.
     */
    public static boolean isDateBefore(Date date) {
        return new Date().before(date);
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a ListView inside a
     * ScrollView shows every row. Does nothing while the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows wrap at the list's width once it is laid out; before that they are measured unbounded.
        int width = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * dp to pixels, as SystemUtil.dipTopx.
     */
    public static int dp2px(Context context, int dp) {
        return SystemUtil.dipTopx(context, dp);
    }
}
