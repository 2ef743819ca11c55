/*
 * Shows UserTopicBean records in RecyclerView rows, each with the topic text, a bracketed type
 * label and a right/wrong marker. Data enters through notifyAdapter, which either replaces or
 * extends the backing list and then redraws every row. onBindViewHolder fills each row from the
 * bean at the holder's current adapter position. A tap on a row is passed to the listener given to
 * setOnItemClickListener, together with the adapter's whole list, so that listener must be set
 * before rows can be clicked.
 */
package renrodex.lxf.com.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.bean.UserTopicBean;
import renrodex.lxf.com.widget.BaseTextView;

public class RecordRadioAdapter extends RecyclerView.Adapter<RecordRadioAdapter.ViewHolder> {


    private static final int MYLIVE_MODE_CHECK = 0;
    private Context context;
    int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;
    private int secret=0;
    private String title="";

    private List<UserTopicBean> mMyLiveList = new ArrayList<>();

    public RecordRadioAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void notifyAdapter(List<UserTopicBean> topicBeensList, boolean isAdd) {
        // Replacing keeps the caller's list object rather than a copy, so a later append also
        // grows the caller's list.
        if (!isAdd) {
            mMyLiveList = topicBeensList;
        } else {
            mMyLiveList.addAll(topicBeensList);
        }
        notifyDataSetChanged();
    }

    public List<UserTopicBean> getMyLiveList() {
        // A null list set through notifyAdapter is swapped for an empty one here, so callers of
        // this getter never receive null.
        if(mMyLiveList==null){
            mMyLiveList=new ArrayList<>();
        }
        return mMyLiveList;
    }

    @Override
    public RecordRadioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false);
        return new RecordRadioAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, giving zero rows instead of an exception.
        return mMyLiveList == null ? 0 : mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final RecordRadioAdapter.ViewHolder holder, int position) {
        // Reads the holder's adapter position instead of the position argument; both normally
        // match during a bind.
        final UserTopicBean bean = mMyLiveList.get(holder.getAdapterPosition());
        holder.mTvTitle.setText(bean.getTopicContent());

        try {
            // topiceType is a numeric index into ToolAll.TYPE_NAMES: "2" shows " [" +
            // TYPE_NAMES[2] + "]". A non-numeric, null or out-of-range value hides the label.
            holder.mTvSource.setText(" [" + ToolAll.TYPE_NAMES[Integer.parseInt(bean.getTopiceType())] +"]");
            holder.mTvSource.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // INVISIBLE hides the label but keeps its space, so row layout stays the same whether
            // or not a type is shown.
            holder.mTvSource.setVisibility(View.INVISIBLE);
        }

        // Only the exact string "true" selects the error text in red; any other value shows the
        // correct text in the main color.
        if (bean.getIsErr().equals("true")) {
            holder.mCheckBox.setText(R.string.myerr);
            holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            holder.mCheckBox.setText(R.string.mytrue);
            holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.maincolor));
        }



        // The click reads the adapter position at tap time, so a row that has moved since binding
        // still reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_source)
        TextView mTvSource;
        @BindView(R.id.root_view)
        LinearLayout mRootView;
        @BindView(R.id.check_box)
        BaseTextView mCheckBox;

        public ViewHolder(View view) {
            super(view);
            // Fills the four annotated fields through the matching binding class.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the mode and redraws all rows.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Receives the clicked adapter position and the adapter's full current list, not just the
     * tapped item.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<UserTopicBean> bean);
    }

}
