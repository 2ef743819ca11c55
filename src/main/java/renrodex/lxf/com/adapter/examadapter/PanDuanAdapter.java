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
 * The two rows of a true/false question, {"0": "对"} and {"1": "错"}. Only the value is shown,
 * and the row at selectIndex is marked.
 */
public class PanDuanAdapter extends BaseAdapter {

    private List<Map<String, String>> lists;
    private Context context;
    /**
     * -1 means nothing is chosen yet.
     */
    int selectIndex = -1;
    private boolean isNightMode = false;
    private float tvSize = 0;
    /**
     * The list the rows were last made for, kept for setTvSize.
     */
    private ListView listView;

    public PanDuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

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
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_panduan, null);
            holder.tv_panduan_text = (TextView) convertView.findViewById(R.id.tv_panduan_text);
            holder.tv_panduan_mark = (TextView) convertView.findViewById(R.id.tv_panduan_mark);
            holder.panduan_allbg = convertView.findViewById(R.id.panduan_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = "";
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            text = entry.getValue();
        }
        holder.tv_panduan_text.setText(Html.fromHtml(text));
        if (tvSize > 0) {
            holder.tv_panduan_text.setTextSize(tvSize);
            holder.tv_panduan_mark.setTextSize(tvSize);
        }
        if (isNightMode) {
            holder.panduan_allbg.setBackgroundResource(R.color.night_black2);
            holder.tv_panduan_text.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.panduan_allbg.setBackgroundResource(R.color.white);
            holder.tv_panduan_text.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        if (position == selectIndex) {
            holder.tv_panduan_text.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.tv_panduan_mark.setVisibility(View.VISIBLE);
        } else {
            holder.tv_panduan_mark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_panduan_text;
        TextView tv_panduan_mark;
        View panduan_allbg;
    }
}
