package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;

import renrodex.lxf.com.R;

/**
 * Digit answer of a customs-code question: ten rows, digits 0 to 9, each with a box for the
 * tens digit (r0) and one for the units digit (r1). Each column holds at most one digit, keyed
 * by its row, so the answer reads as r0's digit followed by r1's, e.g. 1 and 2 give "12"; a
 * one-digit answer is given in the units column alone.
 */
public class BaoGuanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The chosen tens digit, keyed by its row (the row is the digit).
     */
    public HashMap<Integer, Integer> r0 = new HashMap<Integer, Integer>();
    /**
     * The chosen units digit, keyed by its row.
     */
    public HashMap<Integer, Integer> r1 = new HashMap<Integer, Integer>();
    /**
     * A value greater than zero means answered and disables the boxes.
     */
    int answerIndex = 0;
    private boolean isNightMode = false;

    public BaoGuanAdapter(Context context) {
        this.context = context;
    }

    public void answer(int answerIndex) {
        this.answerIndex = answerIndex;
        notifyDataSetChanged();
    }

    public void setTheme(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baoguan, null);
            holder.cb_baoguan_r0 = (CheckBox) convertView.findViewById(R.id.cb_baoguan_r0);
            holder.cb_baoguan_r1 = (CheckBox) convertView.findViewById(R.id.cb_baoguan_r1);
            holder.baoguan_allbg = convertView.findViewById(R.id.baoguan_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder.cb_baoguan_r0, r0, position, "十位 ");
        bind(holder.cb_baoguan_r1, r1, position, "个位 ");
        if (isNightMode) {
            holder.baoguan_allbg.setBackgroundResource(R.color.night_black2);
            holder.cb_baoguan_r0.setTextColor(context.getResources().getColor(R.color.night_text));
            holder.cb_baoguan_r1.setTextColor(context.getResources().getColor(R.color.night_text));
        } else {
            holder.baoguan_allbg.setBackgroundResource(R.color.white);
            holder.cb_baoguan_r0.setTextColor(context.getResources().getColor(R.color.all_black));
            holder.cb_baoguan_r1.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return convertView;
    }

    /**
     * Checking a box makes its digit the column's only entry; unchecking removes it.
     */
    private void bind(CheckBox cb, final HashMap<Integer, Integer> column, final int position, String column_name) {
        cb.setOnCheckedChangeListener(null);
        cb.setText(column_name + position);
        cb.setChecked(column.get(position) != null);
        cb.setEnabled(answerIndex <= 0);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    column.clear();
                    column.put(position, position);
                } else {
                    column.remove(position);
                }
                // Redraws the other rows so their boxes in this column clear.
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder {
        CheckBox cb_baoguan_r0;
        CheckBox cb_baoguan_r1;
        View baoguan_allbg;
    }
}
