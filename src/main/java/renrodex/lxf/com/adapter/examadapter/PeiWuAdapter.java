/*
 * Builds one list row per map, each with a numbered title and a horizontal radio group of option
 * buttons, and records the picked option's label per row in mData. getView builds a row only once,
 * keeps it in viewCache by position, and returns that same view for the position afterwards, so
 * each row keeps its own RadioGroup and listeners. Checking a button writes its text into mData
 * under that row's position. setSelectIndex with a value above zero disables every row's buttons
 * on the next redraw, and setTheme chooses day or night colors for rows built after the change.
 */
package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.widget.MyRadioButton;

public class PeiWuAdapter extends BaseAdapter {

    /**
     * Only the keys of each row's map are read, and they supply the row's title text.
     */
    private List<Map<String, String>> lists;
    private Context context;

    /**
     * A value greater than zero means the sheet is treated as answered, and each row is then
     * returned with its inputs disabled.
     */
    int selectedIndex;

    /**
     * option sets how many buttons each row gets. Every position from 0 to lists.size()-1 is
     * seeded with an empty answer, so mData.get never returns null for a valid row: three rows
     * give {0:"", 1:"", 2:""}. Field initializers run before this body, which is why mData already
     * exists here.
     */
    public PeiWuAdapter(int option,List<Map<String, String>> lists, Context context) {
        super();
        this.option=option;
        this.lists = lists;
        this.context = context;
        //初始化每一项的答案为空,map的key为position
        for (int i = 0; i < lists.size(); i++) {
            mData.put(i, "");
        }
    }

    /**
     * Answer per row position: the checked button's label, or an empty string while nothing is
     * picked. It is public so callers read the answers directly.
     */
    public HashMap<Integer, String> mData = new HashMap<Integer, String>();

    int option;
    private boolean isNightMode=false;

    public void setTheme(boolean isNightMode){
        this.isNightMode=isNightMode;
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
    public void setSelectIndex(int i) {
        selectedIndex = i;
        notifyDataSetChanged();
    }
    /**
     * getView returns these built views instead of reusing convertView, so a row's checked state
     * and listeners stay with it when it scrolls back into view.
     */
    HashMap<Integer,View> viewCache=new HashMap<>();
    @Override
    public View getView(final int finalposition, View convertView, final ViewGroup parent) {

       View view= viewCache.get(finalposition);
        if(view==null){
            ViewHolder holder=new ViewHolder();
            //加载view-------------------------
            final View finalConvertView = LayoutInflater.from(context).inflate(R.layout.fragment_peiwu_item, null);
            //获取控件
            holder.tv_peiwu_number=(TextView)finalConvertView.findViewById(R.id.tv_peiwu_number);
            holder.tv_peiwu_title=(TextView)finalConvertView.findViewById(R.id.tv_peiwu_title);
            holder.brg_peiwu_rb =(LinearLayout)finalConvertView.findViewById(R.id.brg_peiwu_rb);
            holder.peiwu_allbg=finalConvertView.findViewById(R.id.peiwu_allbg);
            finalConvertView.setTag(holder);
            viewCache.put(finalposition,finalConvertView);
            //RadioGroup处理-------------------------------------
            final RadioGroup rg = new RadioGroup(context);
            rg.setOrientation(LinearLayout.HORIZONTAL);
            holder.brg_peiwu_rb.removeAllViews();//先移除之前添加的，然后再添加
            holder.brg_peiwu_rb.addView(rg);
            // Each entry of the row's map sets the number and the title, so with several entries
            // the last one iterated decides the title. The number is 1-based: position 0 shows
            // "(1)".
            for (Map.Entry<String, String> entry : lists.get(finalposition).entrySet()) {
                holder.tv_peiwu_number.setText("("+String.valueOf(finalposition+1)+")");
                //去掉第一个"."及之前的内容
                String string=entry.getKey().toString();
                // Text up to and including the first dot is dropped, so "3.abc" gives "abc". With
                // no dot, indexOf returns -1, the start becomes 0 and the whole key is kept. The
                // rest is parsed as HTML.
                int firstIndexOfSymbol=string.indexOf(".")+1;
                holder.tv_peiwu_title.setText(Html.fromHtml(string.substring(firstIndexOfSymbol,string.length())));
            }
            for (int i = 0; i < option; i++) {//option多少个选项
                //动态创建参数-----------------------=
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                MyRadioButton rdobtn = new MyRadioButton(context);
                rdobtn.setCompoundDrawablePadding(ToolAll.dp2px(context,5));//设置文字与图片间隔
                rdobtn.setPadding(0,0, ToolAll.dp2px(context, 15),0);//设置右边间距
                rdobtn.setLayoutParams(params);
                // Labels come from `ToolAll.OPTION_LABELS`, so `option` must not exceed its length or this
                // throws.
                rdobtn.setText(ToolAll.OPTION_LABELS[i]);
                if(isNightMode){
                    rdobtn.setTextColor(context.getResources().getColor(R.color.white));//夜间模式下右侧选项字体颜色
                }else{
                    rdobtn.setTextColor(context.getResources().getColor(R.color.all_black));//日间模式下右侧选项字体颜色
                }

                //手指抬起时选中当前按钮
                rdobtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                Log.i("qqqq","qqqqqqqqqqqqq");
                                // RadioGroup gives each added child an id when it has none, and
                                // both this check() call and the later findViewById rely on that
                                // id.
                                rg.check(v.getId());
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the button's own touch
                        // and click handling still runs after the group is told to check it.
                        return false;
                    }
                });
                rg.addView(rdobtn);
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    notifyDataSetChanged();

                    int radioButtonId =group.getCheckedRadioButtonId();
                    // The checked id is looked up inside this row's own view, so the label saved
                    // under finalposition comes from the button just picked in this row.
                    MyRadioButton rb = (MyRadioButton) finalConvertView.findViewById(radioButtonId);
                    mData.put(finalposition, rb.getText().toString());
                }

            });
            // Colors are set only while a row is first built; a cached row keeps the colors it was
            // built with.
            if(isNightMode){
                holder.peiwu_allbg.setBackgroundResource(R.color.night_black2);
                holder.tv_peiwu_title.setTextColor(context.getResources().getColor(R.color.night_text));
            }else{
                holder.peiwu_allbg.setBackgroundResource(R.color.white);
                holder.tv_peiwu_title.setTextColor(context.getResources().getColor(R.color.all_black));
            }

            view=finalConvertView;
        }
        //处理已答题事件（缓存的行也锁定）--------------------------------
        if (selectedIndex > 0) {
            // The group is always child 0 of brg_peiwu_rb, because the container is cleared before
            // the group is added.
            RadioGroup group = (RadioGroup) ((ViewHolder) view.getTag()).brg_peiwu_rb.getChildAt(0);
            for (int i = 0; i < group.getChildCount(); i++) {
                // 遍历布局里面所有的控件
                group.getChildAt(i).setEnabled(false);
            }
        }
        return view;
    }
    /**
     * Stored as the row's tag so the lock step can reach the button group of a cached row.
     */
    class ViewHolder {
        TextView tv_peiwu_number;
        TextView tv_peiwu_title;
        LinearLayout brg_peiwu_rb;
        View peiwu_allbg;

    }
}
