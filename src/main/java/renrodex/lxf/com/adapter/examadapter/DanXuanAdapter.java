/*
 * Binds the options of a single-choice question to list rows. getView turns each option map into
 * HTML text through rowText, then applies the text size, the day or night colours and the
 * selection mark. Each setter stores its value and calls notifyDataSetChanged, so every visible
 * row is bound again; setTvSize also re-measures the ListView that getView last saw.
 */
package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;

/**
 * Rows of a single-choice question. Each item maps the option label to ". text", e.g. {"A": ".
 * Heart"}; the row shows "A. Heart". The row at selectIndex is marked.
 */
public class DanXuanAdapter extends BaseAdapter {

    /**
     * One map per row, read by position; getCount is its size.
     */
    private List<Map<String, String>> lists;
    private Context context;
    /**
     * -1 means nothing is chosen yet.
     */
    int selectIndex = -1;
    /**
     * Chooses the colours getView applies; false gives a white background and black text.
     */
    private boolean isNightMode = false;
    /**
     * Size in sp passed to setTextSize; 0 or less keeps the size from the layout.
     */
    private float tvSize = 0;
    /**
     * The list the rows were last made for, kept for setTvSize.
     */
    private ListView listView;

    public DanXuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * An index that matches no row, such as -1, leaves every mark hidden; the full rebind also
     * clears the mark of the row chosen before.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }

    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    /**
     * The list is shown whole inside a ScrollView, so its height is measured again for the new
     * text size.
     */
    public void setTvSize(float tvSize) {
        this.tvSize = tvSize;
        notifyDataSetChanged();
        if (listView != null) {
            ToolAll.setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept so setTvSize can re-measure later; only rows whose parent is a ListView update it.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once, then kept in the tag; a recycled
        // row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_danxuan, null);
            holder.tv_danxuan_text = (TextView) convertView.findViewById(R.id.tv_danxuan_text);
            holder.tv_danxuan_mark = (TextView) convertView.findViewById(R.id.tv_danxuan_mark);
            holder.danxuan_allbg = convertView.findViewById(R.id.danxuan_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = "";
        // With one entry per map the text is that entry's; with several, the last in the map's
        // iteration order wins, and an empty map leaves the row blank.
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            text = rowText(entry);
        }
        // Option text is read as HTML, so tags in it are rendered rather than shown.
        holder.tv_danxuan_text.setText(Html.fromHtml(text));
        if (tvSize > 0) {
            holder.tv_danxuan_text.setTextSize(tvSize);
            holder.tv_danxuan_mark.setTextSize(tvSize);
        }
        // Colours are set on every bind because a recycled row may still carry those of its
        // earlier position.
        if (isNightMode) {
            holder.danxuan_allbg.setBackgroundResource(R.color.night_black2);
            holder.tv_danxuan_text.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.danxuan_allbg.setBackgroundResource(R.color.white);
            holder.tv_danxuan_text.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        // This runs after the theme colours so the chosen row's maincolor text overrides them; the
        // else hides a mark that a recycled row may still show.
        if (position == selectIndex) {
            holder.tv_danxuan_text.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.tv_danxuan_mark.setVisibility(View.VISIBLE);
        } else {
            holder.tv_danxuan_mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * The row shows the label and the text.
     */
    String rowText(Map.Entry<String, String> entry) {
        // PanDuanAdapter overrides this to show only the value.
        return entry.getKey() + entry.getValue();
    }

    /**
     * Holds a row's views so getView skips findViewById for recycled rows.
     */
    class ViewHolder {
        TextView tv_danxuan_text;
        TextView tv_danxuan_mark;
        View danxuan_allbg;
    }
}
