/*
 * Feeds a two-level expandable list of subjects. Each group is a Kemu from parents, and its
 * children are the Kemu list stored in maplist under that group's subjectId written as a string.
 * Counts and lookups both rebuild that key, so the list and the map must agree for a group to show
 * children. Group rows show the subject name plus an icon string picked by position, and child
 * rows show only the child's name. Row views are recycled through a holder kept in each row's tag.
 */
package renrodex.lxf.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.widget.BaseTextView;

public class KemuExpandableListView extends BaseExpandableListAdapter {
    /**
     * Keys are the decimal text of a parent's subjectId, so subjectId 12 is looked up as "12".
     */
    private Map<String, List<Kemu>> maplist;
    private List<Kemu> parents;
    private Context context;
    private  int not=1;
    private boolean flag=false;
    private boolean canCheck=false;

    public KemuExpandableListView(List<Kemu> parents, Map<String, List<Kemu>> maplist, Context context
                                 ) {
        // The caller's list and map are kept as given, so later changes to them appear once the
        // list is told to refresh.
        this.maplist = maplist;
        this.parents = parents;
        this.context = context;

    }




    /**
     * Swaps in a new child map and asks the list to redraw; the group list stays the same.
     */
    public void setMaplist(Map<String, List<Kemu>> maplist) {
        this.maplist = maplist;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size=0;
        String sectionId=""+parents.get(groupPosition).getSubjectId();
        try {
            // A group with no entry in the map makes get return null. The resulting exception is
            // caught and the group reports 0 children, so it cannot expand.
            size=maplist.get(sectionId).size();
        }
        catch (Exception e){}
        return size;
    }
    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String sectionId=""+parents.get(groupPosition).getSubjectId();
        // Returns the child's name rather than the Kemu itself. There is no catch here, so it
        // depends on being asked only for positions that getChildrenCount allowed.
        return maplist.get(sectionId).get(childPosition).getSubjectName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is only unique within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
         GroupHolder holder=null;
        // A fresh row inflates the layout and caches its views in a holder stored in the tag. A
        // recycled row reuses that holder and is only refilled below.
        if (convertView==null){
            holder=new GroupHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_kemu,null);
            holder.tiku_name= (TextView) convertView.findViewById(R.id.tiku_name);
            holder.tiku_icon= (BaseTextView) convertView.findViewById(R.id.tiku_icon);
            convertView.setTag(holder);
        }
        else {
            holder= (GroupHolder) convertView.getTag();
        }
         holder.tiku_name.setText(parents.get(groupPosition).getSubjectName());
        // Positions 0 to 4 get icons 1 to 5, position 5 gets icon 7, and every later group shares
        // icon 8. The text size is 20 in each case.
        switch (groupPosition){
            case 0:
                holder.tiku_icon.setText(R.string.kemu_icon1);
                holder.tiku_icon.setTextSize(20);
                break;
            case 1:
                holder.tiku_icon.setText(R.string.kemu_icon2);
                holder.tiku_icon.setTextSize(20);
                break;
            case 2:
                holder.tiku_icon.setText(R.string.kemu_icon3);
                holder.tiku_icon.setTextSize(20);
                break;
            case 3:
                holder.tiku_icon.setText(R.string.kemu_icon4);
                holder.tiku_icon.setTextSize(20);
                break;
            case 4:
                holder.tiku_icon.setText(R.string.kemu_icon5);
                holder.tiku_icon.setTextSize(20);
                break;
            case 5:
                holder.tiku_icon.setText(R.string.kemu_icon7);
                holder.tiku_icon.setTextSize(20);
                break;
            default:
                holder.tiku_icon.setText(R.string.kemu_icon8);
                holder.tiku_icon.setTextSize(20);
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder=null;
        if (convertView==null){
            holder=new ChildHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_kemu2,null);
            holder.tiku_name= (TextView) convertView.findViewById(R.id.tiku_name);

            convertView.setTag(holder);
        }
        else {
            holder= (ChildHolder) convertView.getTag();
        }
        // Uses the same key as getChildrenCount but has no catch, so a missing entry throws here.
        String sectionId=""+parents.get(groupPosition).getSubjectId();
        String sectionName=maplist.get(sectionId).get(childPosition).getSubjectName();
        holder.tiku_name.setText(sectionName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder{
        TextView tiku_name;
        BaseTextView tiku_icon;

    }
    class ChildHolder{
        TextView tiku_name;
    }


}
