/*
 * Reads visible positions from the layout manager on every scroll and every state change. A change
 * into idle triggers a fixed series of hooks: end, idle, top, bottom, then load more when every
 * gate allows it. Subclasses override the hooks and gate methods. The base versions do nothing or
 * return defaults, so with hasMore() false, load more never runs.
 */
package com.quavatro.cyvozo.business.main.recommend.manager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener for the list pages: keeps the first and last visible positions, tells whether
 * the list is idle and at its top, and when scrolling stops asks the page whether to load the
 * next page. Pages override only the hooks they need.
 */
public class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {

    public int firstVisiblePosition = RecyclerView.NO_POSITION;
    public int lastVisiblePosition = RecyclerView.NO_POSITION;
    /** Same as lastVisiblePosition. */
    public int lastVisibleItem = RecyclerView.NO_POSITION;

    /**
     * Starts idle; only onScrollStateChanged changes it.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Item count as the layout manager saw it at the last update; 0 when there is no layout
     * manager.
     */
    private int itemCount;
    /**
     * Starts true, so isAtTop holds before the first scroll event.
     */
    private boolean atTop = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updatePositions(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int oldState = scrollState;
        scrollState = newState;
        // Positions are refreshed before any hook runs, so overrides read current values.
        updatePositions(recyclerView);
        // Leaving idle calls only onScrollStart. A change from dragging to settling calls no hook
        // at all.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStart();
            return;
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        onScrollEnd();
        onScrollIdle();
        // The top and bottom hooks can both fire when every item fits on screen.
        if (atTop) {
            onScrollToTop();
            onReachTop();
        }
        if (itemCount > 0 && lastVisiblePosition >= itemCount - 1) {
            onScrollToBottom();
            onReachBottom();
        }
        // The gates run in this order and stop at the first false one. The base canLoadMore defers
        // to shouldLoadMore.
        if (isLoadEnabled() && !isPaused() && !isLoadMoreBlocked() && canLoadMore()) {
            onLoadMore();
        }
    }

    private void updatePositions(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        itemCount = layoutManager == null ? 0 : layoutManager.getItemCount();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            // Both return -1 when nothing is laid out.
            firstVisiblePosition = linear.findFirstVisibleItemPosition();
            lastVisiblePosition = linear.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the layout manager allocate one array entry per span.
            int[] first = staggered.findFirstVisibleItemPositions(null);
            int[] last = staggered.findLastVisibleItemPositions(null);
            firstVisiblePosition = min(first);
            lastVisiblePosition = max(last);
        }
        lastVisibleItem = lastVisiblePosition;
        // canScrollVertically(-1) is false when nothing lies above. That is also the case for a
        // list shorter than the view, or a horizontal list.
        atTop = !recyclerView.canScrollVertically(-1);
    }

    private static int min(int[] values) {
        // Skips -1 entries, which spans with no visible item report. If every entry is -1, the
        // result is -1.
        int result = RecyclerView.NO_POSITION;
        for (int value : values) {
            if (value != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || value < result)) {
                result = value;
            }
        }
        return result;
    }

    private static int max(int[] values) {
        int result = RecyclerView.NO_POSITION;
        for (int value : values) {
            // -1 entries lose to any real position, so they need no special skip.
            if (value > result) {
                result = value;
            }
        }
        return result;
    }

    public boolean isIdle() {
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /** Whether the list can't scroll further up. */
    public boolean isAtTop() {
        return atTop;
    }

    /** Whether the first item is the first visible one (or nothing was laid out yet). */
    public boolean isAtTopPosition() {
        // -1 counts as the top, just as 0 does.
        return firstVisiblePosition <= 0;
    }

    // Hooks; pages override the ones they use.

    public void onScrollStart() {
    }

    public void onScrollEnd() {
    }

    public void onScrollIdle() {
    }

    public void onScrollToTop() {
    }

    public void onScrollToBottom() {
    }

    public void onReachTop() {
    }

    public void onReachBottom() {
    }

    public void onReset() {
    }

    public boolean isLoadEnabled() {
        return true;
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isLoadMoreBlocked() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean hasMore() {
        return false;
    }

    public boolean canRefresh() {
        return false;
    }

    /** By default: more pages exist, none is loading, and the last item is visible. */
    public boolean shouldLoadMore() {
        // Example: 20 items with position 19 visible and hasMore true will load. With 19 visible
        // of 21, it will not.
        return hasMore() && !isLoading() && itemCount > 0 && lastVisiblePosition >= itemCount - 1;
    }

    public boolean canLoadMore() {
        return shouldLoadMore();
    }

    public void onLoadMore() {
        // The default hands off to loadMore, so a page can override either method.
        loadMore();
    }

    public void loadMore() {
    }
}
