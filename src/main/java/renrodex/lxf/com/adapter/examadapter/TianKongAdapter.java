/*
 * Shows one editable text field as the list's only row, filled from the text given to answer().
 * answer stores an index and an HTML string, then triggers a redraw. getView reuses convertView
 * through a ViewHolder, parses the text as HTML, disables the field once the index is above zero,
 * and applies day or night colors from setTheme.
 */
package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import renrodex.lxf.com.R;

public class TianKongAdapter extends BaseAdapter {

    private Context context;
    /**
     * Above zero marks the blank as answered and disables the field; 0 leaves it editable.
     */
    int answerIndex = 0;
    String text = "";
    public TianKongAdapter(Context context) {
        this.context = context;

    }
    private boolean isNightMode=false;

    public void setTheme(boolean isNightMode){
        this.isNightMode=isNightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is always exactly one row. getItem returns null because the row's content comes
        // from the stored text, not from a backing list.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void answer(int answerIndex, String text) {
        this.answerIndex = answerIndex;
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_tiankong_item, null);
            holder.et = (EditText) convertView.findViewById(R.id.et);
            holder.tiankong_allbg=convertView.findViewById(R.id.tiankong_allbg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (answerIndex > 0) {
            holder.et.setEnabled(false);
        }
       // This runs on every redraw, so the field is reset to the stored text each time and
       // anything typed since is replaced.
       holder.et.setText(Html.fromHtml(text));//处理换行事件
       if(isNightMode){
            holder.tiankong_allbg.setBackgroundResource(R.color.night_black2);
            holder.et.setHintTextColor(context.getResources().getColor(R.color.night_text));
            holder.et.setTextColor(context.getResources().getColor(R.color.night_text));
        }else{
            holder.tiankong_allbg.setBackgroundResource(R.color.white);
            holder.et.setHintTextColor(context.getResources().getColor(R.color.all_black));
            holder.et.setTextColor(context.getResources().getColor(R.color.all_black));
        }
        return convertView;
    }

    class ViewHolder {
        EditText et;
        View tiankong_allbg;
    }
}
