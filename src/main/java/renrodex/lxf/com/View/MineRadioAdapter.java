package renrodex.lxf.com.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.widget.BaseTextView;

/**
 * The rows of the wrong-answers / favourites list (Error_inActivity), with the API of
 * RecordRadioAdapter for TopicBean. Outside edit mode the rows show the question and its type; in
 * edit mode each row also shows its selection mark (a check in the main colour when
 * TopicBean.isSelect(), a grey circle when not). The activity flips the selection in its click
 * listener and calls notifyDataSetChanged.
 */
public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {

    private static final int MYLIVE_MODE_CHECK = 0;
    /** Selection marks shown in check_box in edit mode. */
    private static final String SELECTED_MARK = "\u2713";
    private static final String UNSELECTED_MARK = "\u25CB";
    private Context context;
    int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;

    private List<TopicBean> mMyLiveList = new ArrayList<>();

    public MineRadioAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void notifyAdapter(List<TopicBean> topicBeensList, boolean isAdd) {
        // As in RecordRadioAdapter: with isAdd false the caller's list itself is kept, so
        // getMyLiveList() and the caller's list are one list.
        if (!isAdd) {
            mMyLiveList = topicBeensList;
        } else {
            getMyLiveList().addAll(topicBeensList);
        }
        notifyDataSetChanged();
    }

    public List<TopicBean> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    @Override
    public MineRadioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_record, parent, false);
        return new MineRadioAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mMyLiveList == null ? 0 : mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final MineRadioAdapter.ViewHolder holder, int position) {
        final TopicBean bean = mMyLiveList.get(holder.getAdapterPosition());
        holder.mTvTitle.setText(bean.getTopicContent());

        try {
            // topiceType is a numeric index into ToolAll.TYPE_NAMES; anything else hides the label.
            holder.mTvSource.setText(" [" + ToolAll.TYPE_NAMES[Integer.parseInt(bean.getTopiceType())] + "]");
            holder.mTvSource.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            holder.mTvSource.setVisibility(View.INVISIBLE);
        }

        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if (bean.isSelect()) {
                holder.mCheckBox.setText(SELECTED_MARK);
                holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.maincolor));
            } else {
                holder.mCheckBox.setText(UNSELECTED_MARK);
                holder.mCheckBox.setTextColor(Color.LTGRAY);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; the whole list goes with it.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvSource;
        BaseTextView mCheckBox;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvSource = (TextView) view.findViewById(R.id.tv_source);
            mCheckBox = (BaseTextView) view.findViewById(R.id.check_box);
        }
    }

    /** 0 shows the rows plainly, any other mode shows each row's selection mark. */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<TopicBean> bean);
    }

}
