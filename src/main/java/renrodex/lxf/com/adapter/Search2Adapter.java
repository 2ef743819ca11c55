/*
 * Each row shows one string of lists, reusing a recycled row's view and its cached text view. The
 * list starts as the one passed in and is replaced by a fresh read of Storageutil's history
 * whenever setLists runs.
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
import renrodex.lxf.com.Utils.Storageutil;

/**
 * The search history under the keyword field, newest first as Storageutil keeps it.
 */
public class Search2Adapter extends BaseAdapter {
    private List<String> lists;
    private Context context;

    public Search2Adapter(List<String> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Rereads the stored history, so an entry saved after construction shows up.
     */
    public void setLists() {
        // This replaces the list reference rather than changing the list, so a list held by the
        // caller no longer matches the adapter afterwards.
        this.lists = Storageutil.newInstance().getInfo(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return lists == null ? 0 : lists.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search2, null);
            holder.tv_search2_text = (TextView) convertView.findViewById(R.id.tv_search2_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, since a recycled row still shows its last entry.
        holder.tv_search2_text.setText(lists.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_search2_text;
    }
}
