package renrodex.lxf.com.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless loading for a RecyclerView with a LinearLayoutManager. When the last row comes into
 * view and no load is pending, onLoadMore is called with the next page number (2 for the first
 * call, since the list starts with page 1). A load is pending from that call until the list has
 * more rows than before it; a load that brings no rows therefore stops further calls from this
 * listener (the end of the data). If the list shrinks (a refresh), counting starts again from
 * its new size.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;
    /** The last page loaded or asked for. */
    private int currentPage = 1;
    /** Row count when the pending load was asked for. */
    private int previousTotal = 0;
    private boolean loading = false;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        if (!loading && totalItemCount > 0
                && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            previousTotal = totalItemCount;
            currentPage++;
            // Asked on the next frame: this callback can run inside a layout pass, where a list
            // changed at once would not be laid out again.
            final int page = currentPage;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(page);
                }
            });
        }
    }

    /** Asked to load page currentPage (2, 3, ...). */
    public abstract void onLoadMore(int currentPage);
}
