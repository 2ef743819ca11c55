/*
 * Feeds an expandable list of sections that shows titles only. Groups are Zhangjie items from
 * parent, and each group's children are the list stored in maplist under its sectionId written as
 * a string. Group rows show the name and an expand icon. Child rows show the name, while their
 * stnum/topic count text is filled in but kept hidden. canCheck is set by the constructor and by
 * setCanCheck, and decides whether groups after the first show their cancheck view. No summary
 * views are kept, and child counts are not summed into the group.
 */
package renrodex.lxf.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.activity.ZhangJieActivity;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.widget.BaseTextView;

public class MyExpandableListView2 extends BaseExpandableListAdapter {
    private Map<String, List<Zhangjie>> maplist;
    /**
     * Held as given; this adapter only reads from it.
     */
    private List<Zhangjie> parent;
    private Context context;
    private  int not=1;//如果没有子目录
    private boolean flag=false;
    /**
     * Taken from the constructor's flag and changed through setCanCheck, which also redraws the
     * list.
     */
    private   boolean canCheck=false;
    private LruCache<Long,View> vcache=new LruCache<>(1000);

    public MyExpandableListView2(List<Zhangjie> parent, Map<String, List<Zhangjie>> maplist, Context context,
                                 boolean flag) {
        this.maplist = maplist;
        this.parent = parent;
        this.context = context;
        this.canCheck=flag;
    }


    /**
     * Only the child map is replaced; the group list stays the same.
     */
    public void setMaplist(Map<String, List<Zhangjie>> maplist) {
        this.maplist = maplist;
        notifyDataSetChanged();
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size=0;
        String sectionId=""+parent.get(groupPosition).getSectionId();
        // A group flagged "0" has no children whatever the map holds. Other flags use the map
        // size, and a missing entry is caught and counts as 0.
        if (parent.get(groupPosition).getIsLeafSection().equals("0")){
            not=0;
        }
        else{
            try {
                size=maplist.get(sectionId).size();
            }
            catch (Exception e){}
        }

        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String sectionId=""+parent.get(groupPosition).getSectionId();
        return maplist.get(sectionId).get(childPosition).getSectionName();
    }

    @Override
    public long getGroupId(int groupPosition) {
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
         if (convertView==null){
            holder=new GroupHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_group2,null);
            holder.tv_group_title= (TextView) convertView.findViewById(R.id.tv_group_title);
             holder.book_zj_icon= (TextView) convertView.findViewById(R.id.book_zj_icon);
             holder.ll_lianxi= (LinearLayout) convertView.findViewById(R.id.ll_lianxi);
             holder.cancheck= (BaseTextView) convertView.findViewById(R.id.cancheck);
             holder.book_fragment_ll= (LinearLayout) convertView.findViewById(R.id.book_fragment_ll);
             holder.ll_onclick_ll= (LinearLayout) convertView.findViewById(R.id.ll_onclick_ll);
             holder.view= convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }
         else {
             holder= (GroupHolder) convertView.getTag();
        }

        holder.ll_lianxi.setTag(this.parent.get(groupPosition).getSectionId());
        holder.tv_group_title.setText(this.parent.get(groupPosition).getSectionName());

        double data=0;
        try {
            data=Double.parseDouble(this.parent.get(groupPosition).getStnum()+"")/Double.parseDouble(this.parent.get(groupPosition).getTopicCount()+"")*100;
        }
        catch (Exception e){}
        // Collapsed or childless groups get the book_close2 icon and a hidden divider view.
        // Expanded groups with children get icon_close and a visible divider.
        if (!isExpanded||getChildrenCount(groupPosition)==0){
            holder.book_zj_icon.setText(R.string.book_close2);
            holder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.view.setVisibility(View.GONE);
        }
        else{
            holder.book_zj_icon.setText(R.string.icon_close);
            holder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.view.setVisibility(View.VISIBLE);

        }
        final int sectionId=this.parent.get(groupPosition).getSectionId();
         // A new listener on each bind keeps the sectionId extra in step with recycled rows. It
         // opens ZhangJieActivity for this group.
         holder.ll_lianxi.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 context.startActivity(new Intent(context, ZhangJieActivity.class).putExtra("sectionId",sectionId));
             }
         });
        // Runs after the expand check, so groups flagged "0" or with an empty flag always end with
        // icon_close and no divider.
        if (this.parent.get(groupPosition).getIsLeafSection().equals("0")||this.parent.get(groupPosition).getIsLeafSection().equals("")){
            holder.book_zj_icon.setText(R.string.icon_close);
            holder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.view.setVisibility(View.GONE);
        }
        // The first group never shows cancheck, and later groups show it only while canCheck is
        // false. ll_lianxi is hidden either way.
        if (!canCheck&&groupPosition>0){
            holder.ll_lianxi.setVisibility(View.GONE);
            holder.cancheck.setVisibility(View.VISIBLE);
        }
        else{
            holder.ll_lianxi.setVisibility(View.GONE);
            holder.cancheck.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder=null;
        if (convertView==null){
            holder=new ChildHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_group_child2,null);
            holder.tv_child_title= (TextView) convertView.findViewById(R.id.tv_child_title);
            holder.tv_child_subject= (TextView) convertView.findViewById(R.id.tv_child_subject);
            holder.textView2= (BaseTextView) convertView.findViewById(R.id.textView2);
            holder.lineView= convertView.findViewById(R.id.lineView);
            convertView.setTag(holder);
        }
        else {
            holder= (ChildHolder) convertView.getTag();
        }
        // There is no catch here, so the map must hold a list under this group's key.
        String sectionId=""+this.parent.get(groupPosition).getSectionId();
        String sectionName=maplist.get(sectionId).get(childPosition).getSectionName();
        String usernum="" +maplist.get(sectionId).get(childPosition).getTopicCount();
        holder.tv_child_title.setText(sectionName);
        // The count text is hidden but still filled in below, e.g. "3/10题", so making it visible
        // again needs no other change.
        holder.tv_child_subject.setVisibility(View.INVISIBLE);
        if (maplist.get(sectionId).get(childPosition).getStnum()==0)
        holder.tv_child_subject.setText("0"+"/"+usernum+"题");
        else
        holder.tv_child_subject.setText(maplist.get(sectionId).get(childPosition).getStnum()+"/"+usernum+"题");
        // The divider is hidden when this child's name equals the name of the group's last child.
        // That covers the last row and any earlier child sharing that name.
        if (sectionName.equals(maplist.get(sectionId).get(maplist.get(sectionId).size()-1).getSectionName())){
            holder.lineView.setVisibility(View.INVISIBLE);
        }
        else holder.lineView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GroupHolder{
        View divliner,lianxi;
        TextView tv_group_title,book_zj_icon;
        LinearLayout ll_lianxi,book_fragment_ll,ll_onclick_ll;
        BaseTextView cancheck;
        View view;

    }
    class ChildHolder{
        public int type;
        TextView tv_child_title;
        TextView tv_child_subject;
        BaseTextView textView2;
        View lineView;
    }


}
