/*
 * notifyAdapter either replaces the rows or appends a page of them, then redraws everything.
 * onBindViewHolder sets each row's title and a click listener that reads both the listener field
 * and the row's position at the moment of the tap. So a listener set after binding still receives
 * taps, and the position matches the list after rows were added.
 */
package renrodex.lxf.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renrodex.lxf.com.R;
import renrodex.lxf.com.bean.TestPager;

/**
 * The list of test papers. A tap hands the position and the whole list to the listener.
 */
public class TestPagerAdapter extends RecyclerView.Adapter<TestPagerAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list starts empty so getItemCount is 0 before the first notifyAdapter.
     */
    private List<TestPager> mData = new ArrayList<>();

    public TestPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     */
    public void notifyAdapter(List<TestPager> testPagers, boolean isAdd) {
        // As in RecordRadioAdapter, isAdd false keeps the caller's list itself, not a copy.
        if (!isAdd) {
            mData = testPagers;
        } else {
            // When an earlier call kept the caller's list, appending here also adds to that
            // caller's list, since both are one list.
            mData.addAll(testPagers);
        }
        notifyDataSetChanged();
    }

    @Override
    public TestPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_pager, parent, false);
        return new TestPagerAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(final TestPagerAdapter.ViewHolder holder, int position) {
        TestPager bean = mData.get(holder.getAdapterPosition());
        holder.mTvTitle.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes mData itself, so the listener reads the same list the rows were drawn
                    // from and can look up the tapped paper by its position.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mData);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_test_pager_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<TestPager> mData);
    }

}
