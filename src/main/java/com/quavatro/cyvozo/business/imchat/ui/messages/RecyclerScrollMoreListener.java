package com.quavatro.cyvozo.business.imchat.ui.messages;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for older messages when the list is scrolled near its top (the oldest rows). A request
 * waits until the item count has grown, so one page is asked for once.
 */
public class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {

    public interface OnScrollLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    /** Rows left above the first visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private final OnScrollLoadMoreListener loadMoreListener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public RecyclerScrollMoreListener(LinearLayoutManager layoutManager, OnScrollLoadMoreListener loadMoreListener) {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (loadMoreListener == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // The list shrank (cleared or reloaded): start counting pages again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        int firstVisible = layoutManager.getReverseLayout()
                ? totalItemCount - 1 - layoutManager.findLastVisibleItemPosition()
                : layoutManager.findFirstVisibleItemPosition();
        if (!loading && dy < 0 && firstVisible >= 0 && firstVisible <= VISIBLE_THRESHOLD) {
            currentPage++;
            loadMoreListener.onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }
}
