/*
 * Scroll listener that LoadMoreHelper attaches to its RecyclerView. It reads and writes the
 * helper's has-more checker, loading flag, footer index and saved span lookup. The base listener's
 * end-of-list hooks become a footer row plus a page request to the helper's PageLoader.
 */
package com.galleza.lovepiggy;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quavatro.cyvozo.base.ui.recycleview.other.LoadMoreScrollListener;

class LoadMoreScrollListener2 extends LoadMoreScrollListener {

    final int spanCount;
    final LoadMoreHelper helper;

    LoadMoreScrollListener2(LoadMoreHelper helper, int visibleThreshold, int spanCount) {
        super(visibleThreshold);
        this.helper = helper;
        this.spanCount = spanCount;
    }

    static int getTotalItemCount(LoadMoreScrollListener2 listener) {
        return listener.totalItemCount;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // With no checker set, the base class decides. showLoadMore and showNoMore install a
        // checker that overrides it.
        return helper.hasMoreChecker == null ? super.isLoadMoreEnabled() : helper.hasMoreChecker.hasMore();
    }

    @Override
    public boolean isLoading() {
        return helper.loading;
    }

    @Override
    public void showLoadingFooter() {
        if (LoadMoreHelper.getRecyclerView(helper).getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) LoadMoreHelper.getRecyclerView(helper).getLayoutManager();
            // Saved so that removeFooter can restore the grid's own lookup once the page finishes
            // or fails.
            helper.originalSpanSizeLookup = layoutManager.getSpanSizeLookup();
            layoutManager.setSpanSizeLookup(new SpanSizeHelper(this));
        }
        if (helper.pageLoader == null || helper.items == null) {
            return;
        }
        // Cleared only by the helper's delayed onLoadSuccess or onLoadFailed. Until then isLoading
        // reports true.
        helper.loading = true;
        int itemType = Integer.MAX_VALUE;
        String content;
        // The footer text is a loading message when the active network is available and a
        // network-error message otherwise.
        if (LoadMoreHelper.isNetworkAvailable(helper.context)) {
            content = "正在加载，请稍候…";
        } else {
            content = "当前网络异常,请检查网络";
        }
        helper.items.add(new ListItem(itemType, content));

    }

    @Override
    public void onLoadMore(int totalItemCount) {
        // The footer is appended at the end, so its index equals the item count at this point. For
        // example, with 20 rows the footer sits at 20, the index removeFooter later removes.
        helper.footerPosition = totalItemCount;
        if (helper.pageLoader != null) {
            helper.pageLoader.onLoadMore(LoadMoreHelper.getPage(helper), totalItemCount);
        }
    }
}
