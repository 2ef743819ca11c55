package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;

/**
 * Rows of a multiple-choice question, each with a CheckBox (cb_duoxuan_check). Items map the
 * option label to ". text", as in DanXuanAdapter.
 */
public class DuoXuanAdapter extends BaseAdapter {

    private List<Map<String, String>> lists;
    private Context context;
    /**
     * Checked rows by position; an unchecked row has no entry, so a non-null value means checked.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    /**
     * A value greater than zero means answered and disables the checkboxes.
     */
    int answerIndex = 0;
    private boolean isNightMode = false;
    private float tvSize = 0;
    /**
     * The list the rows were last made for, kept for setTvSize.
     */
    private ListView listView;

    public DuoXuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Checks the rows whose label occurs in the letters, e.g. "AC" checks rows A and C, and
     * clears every other row.
     */
    public void setState(String answer) {
        state.clear();
        for (int i = 0; i < lists.size(); i++) {
            for (String label : lists.get(i).keySet()) {
                if (answer != null && !"".equals(label) && answer.contains(label)) {
                    state.put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void answer(int answerIndex) {
        this.answerIndex = answerIndex;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_duoxuan, null);
            holder.cb_duoxuan_check = (CheckBox) convertView.findViewById(R.id.cb_duoxuan_check);
            holder.tv_duoxuan_text = (TextView) convertView.findViewById(R.id.tv_duoxuan_text);
            holder.duoxuan_allbg = convertView.findViewById(R.id.duoxuan_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = "";
        for (Map.Entry<String, String> entry : lists.get(position).entrySet()) {
            text = entry.getKey() + entry.getValue();
        }
        holder.tv_duoxuan_text.setText(Html.fromHtml(text));
        // The listener is removed before the box is set from state, so rebinding a recycled row
        // does not write into state.
        holder.cb_duoxuan_check.setOnCheckedChangeListener(null);
        holder.cb_duoxuan_check.setChecked(state.get(position) != null);
        holder.cb_duoxuan_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state.put(position, true);
                } else {
                    state.remove(position);
                }
            }
        });
        holder.cb_duoxuan_check.setEnabled(answerIndex <= 0);
        if (tvSize > 0) {
            holder.tv_duoxuan_text.setTextSize(tvSize);
        }
        if (isNightMode) {
            holder.duoxuan_allbg.setBackgroundResource(R.color.night_black2);
            holder.tv_duoxuan_text.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.duoxuan_allbg.setBackgroundResource(R.color.white);
            holder.tv_duoxuan_text.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_duoxuan_check;
        TextView tv_duoxuan_text;
        View duoxuan_allbg;
    }
}
