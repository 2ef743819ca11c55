/*
 * Feeds an expandable list of sections and keeps a summary area up to date while doing so. Groups
 * are Zhangjie items from parent, and each group's children are the list stored in maplist under
 * its sectionId written as a string. Group rows show stnum over topic count with a progress bar;
 * for groups flagged "1", stnum is first replaced by the sum over the children. Every group render
 * then calls setUsernum, which totals all groups into two caller-owned text views and the wave
 * progress, so the summary reflects whatever stnum values the groups carry at that moment.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.activity.ZhangJieActivity;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.widget.BaseTextView;

public class MyExpandableListView extends BaseExpandableListAdapter {
    private Map<String, List<Zhangjie>> maplist;
    /**
     * Shared with callers through getPrent; getGroupView writes summed stnum values back into
     * these items.
     */
    private List<Zhangjie> parent;
    private Context context;
    private  int not=1;//如果没有子目录
    private boolean flag=false;
    /**
     * Starts from the constructor's flag; while false, every group row shows its cancheck view.
     */
    private   boolean canCheck=false;
    private LruCache<Long,View> vcache=new LruCache<>(1000);
    /**
     * Owned by the caller and written only by setUsernum.
     */
    private TextView tv_all,tv_to_learn;
    private WaterWaveProgress waveProgress;
    public MyExpandableListView(List<Zhangjie> parent, Map<String, List<Zhangjie>> maplist, Context context,
                                boolean flag, TextView tv_all, TextView tv_to_learn, WaterWaveProgress waveProgress) {
        this.maplist = maplist;
        this.parent = parent;
        this.context = context;
        this.canCheck=flag;
        this.tv_all=tv_all;
        this.tv_to_learn=tv_to_learn;
        this.waveProgress=waveProgress;
    }


    /**
     * Only the child map is replaced; parent and the summary views stay as they are.
     */
    public void setMaplist(Map<String, List<Zhangjie>> maplist) {
        this.maplist = maplist;
        notifyDataSetChanged();
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so edits by the caller affect this adapter
     * directly.
     */
    public List<Zhangjie> getPrent() {
        return parent;
    }

    @Override
    public int getGroupCount() {
        return parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size=0;
        String sectionId=""+parent.get(groupPosition).getSectionId();
        // A group flagged "0" reports no children even if the map holds a list for it. Any other
        // flag uses the map size, and a missing entry falls back to 0 through the caught
        // exception.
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
            convertView=LayoutInflater.from(context).inflate(R.layout.item_group,null);
            holder.tv_group_title= (TextView) convertView.findViewById(R.id.tv_group_title);
             holder.tv_group_subject= (TextView) convertView.findViewById(R.id.tv_group_subject);
             holder.book_zj_icon= (TextView) convertView.findViewById(R.id.book_zj_icon);
             holder.ll_lianxi= (LinearLayout) convertView.findViewById(R.id.ll_lianxi);
             holder.Bar= (ProgressBar) convertView.findViewById(R.id.ProgressBar);
             holder.cancheck= (BaseTextView) convertView.findViewById(R.id.cancheck);
             holder.book_fragment_ll= (LinearLayout) convertView.findViewById(R.id.book_fragment_ll);
             holder.ll_onclick_ll= (LinearLayout) convertView.findViewById(R.id.ll_onclick_ll);
             holder.view= convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }
         else {
             holder= (GroupHolder) convertView.getTag();
        }

         // For a group flagged "1", stnum becomes the sum of its children's, e.g. children with 3
         // and 5 give 8. This runs before setUsernum, so the new sum is counted in the totals. A
         // missing map entry is caught and leaves the old value.
         if (this.parent.get(groupPosition).getIsLeafSection().equals("1")){
             int stnum=0;
            try {
                for (int i=0;i<maplist.get(""+this.parent.get(groupPosition).getSectionId()).size();i++){
                    stnum+= maplist.get(""+this.parent.get(groupPosition).getSectionId()).get(i).getStnum();
                }
                this.parent.get(groupPosition).setStnum(stnum);
            }
            catch (Exception e){}


            }
         // Runs on every group render, so the totals are recomputed each time; groups not yet
         // rendered still contribute their stored stnum.
         setUsernum();
            holder.ll_lianxi.setTag(this.parent.get(groupPosition).getSectionId());
        holder.tv_group_title.setText(this.parent.get(groupPosition).getSectionName());
        if (this.parent.get(groupPosition).getStnum()==0)
         holder.tv_group_subject.setText("0"+"/"+this.parent.get(groupPosition).getTopicCount());
        else
             holder.tv_group_subject.setText(this.parent.get(groupPosition).getStnum()+"/"+this.parent.get(groupPosition).getTopicCount());

        double data=0;
        try {
            // The percentage is stnum over topic count times 100, e.g. 8 of 20 gives 40, and a
            // value that fails to parse leaves it at 0. A topic count of 0 gives an infinite or
            // NaN ratio, which the int cast turns into Integer.MAX_VALUE or 0.
            data=Double.parseDouble(this.parent.get(groupPosition).getStnum()+"")/Double.parseDouble(this.parent.get(groupPosition).getTopicCount()+"")*100;
        }
        catch (Exception e){}
        holder.Bar.setProgress((int) data);
        // A collapsed group, or one with no children, gets the book_close2 icon and a hidden
        // divider view. An expanded group with children gets icon_close and a visible divider.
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
         // A new listener is set on each bind, so a recycled row never keeps an old id. It opens
         // ZhangJieActivity with this group's sectionId as the "sectionId" extra.
         holder.ll_lianxi.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 context.startActivity(new Intent(context, ZhangJieActivity.class).putExtra("sectionId",sectionId));
             }
         });
        // Checked after the expand state so that groups flagged "0" or with an empty flag always
        // end with icon_close and a hidden divider, whatever their expand state.
        if (this.parent.get(groupPosition).getIsLeafSection().equals("0")||this.parent.get(groupPosition).getIsLeafSection().equals("")){
            holder.book_zj_icon.setText(R.string.icon_close);
            holder.book_zj_icon.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.view.setVisibility(View.GONE);
        }
        // ll_lianxi is hidden in both branches. canCheck only switches cancheck between visible
        // and invisible, and invisible still keeps its space.
        if (!canCheck){
            holder.ll_lianxi.setVisibility(View.GONE);
            holder.cancheck.setVisibility(View.VISIBLE);
        }
        else{
            holder.ll_lianxi.setVisibility(View.GONE);
            holder.cancheck.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    /**
     * Sums topic count and stnum over all groups, writes both with the 道 suffix, and sets the wave
     * progress to stnum over topic count times 100, e.g. 10 of 40 gives 25. Any exception is
     * swallowed, leaving the summary views as they were.
     */
    private void setUsernum() {
        int sumUsenum=0;
        int sumStnum=0;
        try {
            for (int i=0;i<parent.size();i++){
                sumUsenum+=parent.get(i).getTopicCount();
                sumStnum+=parent.get(i).getStnum();
                // The texts are rewritten on each pass, so only the final pass's full totals
                // remain. With an empty parent list they are not touched at all.
                tv_all.setText(sumUsenum+"道");
                tv_to_learn.setText(sumStnum+"道");
            }
            // With no groups both sums are 0, so the ratio is NaN and the cast sets the progress
            // to 0.
            double data=Double.parseDouble(""+sumStnum)/Double.parseDouble(""+sumUsenum)*100;
            waveProgress.setProgress((int) data);

        }
        catch (Exception e){}
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder=null;
        if (convertView==null){
            holder=new ChildHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_group_child,null);
            holder.tv_child_title= (TextView) convertView.findViewById(R.id.tv_child_title);
            holder.tv_child_subject= (TextView) convertView.findViewById(R.id.tv_child_subject);
            holder.textView2= (BaseTextView) convertView.findViewById(R.id.textView2);
            holder.lineView= convertView.findViewById(R.id.lineView);
            convertView.setTag(holder);
        }
        else {
            holder= (ChildHolder) convertView.getTag();
        }
        // Uses the same key rule as the group methods but has no catch, so the map must hold a
        // list for this group.
        String sectionId=""+this.parent.get(groupPosition).getSectionId();
        String sectionName=maplist.get(sectionId).get(childPosition).getSectionName();
        String usernum="" +maplist.get(sectionId).get(childPosition).getTopicCount();
        holder.tv_child_title.setText(sectionName);
        // Shows the child's stnum over its topic count, e.g. "3/10".
        if (maplist.get(sectionId).get(childPosition).getStnum()==0)
        holder.tv_child_subject.setText("0"+"/"+usernum);
        else
        holder.tv_child_subject.setText(maplist.get(sectionId).get(childPosition).getStnum()+"/"+usernum);
        // The divider is hidden for the group's last child only.
        if (isLastChild){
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
        TextView tv_group_title,book_zj_icon,tv_group_subject;
        ProgressBar Bar;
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
