/*
 * Adapter for a list of Kemu subjects: getView reuses rows through a ViewHolder, writes each
 * subject's name and sets the visibility of the tv_kemu_more view from isLeafSubject.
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
import renrodex.lxf.com.bean.Kemu;

/**
 * One level of the subject tree. A subject whose isLeafSubject is "1" opens another level when
 * tapped, so its row shows an arrow.
 */
public class kemuAdapter extends BaseAdapter {
    /**
     * Row i shows element i, and the row count is the list's size.
     */
    private List<Kemu> lists;
    private Context context;

    public kemuAdapter(List<Kemu> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        // The position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and searched for its views; a recycled row gets them from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kemu_adapter, null);
            holder.tv_kemu_name = (TextView) convertView.findViewById(R.id.tv_kemu_name);
            holder.tv_kemu_more = (TextView) convertView.findViewById(R.id.tv_kemu_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Kemu kemu = lists.get(position);
        holder.tv_kemu_name.setText(kemu.getSubjectName());
        // Comparing as "1".equals makes a null isLeafSubject count as no arrow; GONE frees the
        // arrow's space, and setting visibility on both branches resets recycled rows.
        if ("1".equals(kemu.getIsLeafSubject())) {
            holder.tv_kemu_more.setVisibility(View.VISIBLE);
        } else {
            holder.tv_kemu_more.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_kemu_name;
        TextView tv_kemu_more;
    }
}
