/*
 * Asks a subclass for more data when a downward scroll brings the last visible row within
 * visibleThreshold rows of the end. On each qualifying scroll it reads the adapter's item count
 * and gets the last visible position through RecyclerHelper. It then calls showLoadingFooter,
 * notifies the adapter and calls onLoadMore with the current count. isLoading lets the subclass
 * block repeated triggers while a load is running.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RecyclerHelper;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 1;
    protected int lastVisibleItemPosition;
    public int totalItemCount;

    private RecyclerHelper positionHelper;

    public LoadMoreScrollListener(int visibleThreshold) {
        super();
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Subclasses can override isLoadMoreEnabled to switch loading off; it returns true by
        // default.
        if (!isLoadMoreEnabled()) {
            return;
        }

        //向下滚动
        if (dy > 0 && !isLoading()) {

            // The count and position are read on every qualifying scroll, so they reflect items
            // added by earlier loads.
            totalItemCount = recyclerView.getAdapter().getItemCount();
            positionHelper = RecyclerHelper.of(recyclerView);
            lastVisibleItemPosition = positionHelper.findLastVisiblePosition();

            // With 20 items and a threshold of 1, loading starts once the last visible position
            // reaches 19.
            if (lastVisibleItemPosition >= totalItemCount - visibleThreshold) {
                //执行加载
                showLoadingFooter();
                recyclerView.getAdapter().notifyItemChanged(totalItemCount);
                // The argument is the adapter's item count at the time of the trigger, not a page
                // number.
                onLoadMore(totalItemCount);
            }
        }
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public abstract void onLoadMore(int currentPage);

    /**
     * 是否正在加载数据
     * @return boolean
     */
    public abstract boolean isLoading();

    /**
     * 显示loading 底部更多
     */
    public abstract void showLoadingFooter();
}
