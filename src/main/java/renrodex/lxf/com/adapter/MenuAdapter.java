/*
 * getView builds each row's view once and keeps its two text views in a ViewHolder stored as the
 * view's tag, so a recycled row is only rebound. setDefSelect moves the mark and redraws the list.
 * With the default of 0, the first course is marked until a caller chooses another.
 */
package renrodex.lxf.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import renrodex.lxf.com.R;
import renrodex.lxf.com.bean.KeCheng;

/**
 * Course list of the popup under the ExamFragment toolbar. The course at defSelect is marked
 * with the main colour and a tick.
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy. getCount and getView read it on every redraw,
     * so the caller's changes show after notifyDataSetChanged.
     */
    private List<KeCheng> lists;
    private Context context;
    private int defSelect = 0;

    public MenuAdapter(List<KeCheng> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setDefSelect(int defSelect) {
        this.defSelect = defSelect;
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_kecheng, null);
            holder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
            holder.tv_menu_check = (TextView) convertView.findViewById(R.id.tv_menu_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_menu_name.setText(lists.get(position).getCurriculumName());
        // Both branches set the colour and the tick's visibility, because a recycled row still
        // carries the state of the course it last showed.
        if (position == defSelect) {
            holder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.tv_menu_check.setVisibility(View.VISIBLE);
        } else {
            holder.tv_menu_name.setTextColor(context.getResources().getColor(R.color.all_black));
            // INVISIBLE, unlike GONE, keeps the tick's space in the row.
            holder.tv_menu_check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_menu_name;
        TextView tv_menu_check;
    }
}
