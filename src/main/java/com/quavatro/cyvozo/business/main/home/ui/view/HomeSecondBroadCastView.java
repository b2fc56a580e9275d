/*
 * Shows the broadcast list as a single-column RecyclerView inside a pull-to-refresh frame and
 * serves as the view for BroadcastPresenter. The presenter pushes a full list through showData,
 * single new entries through insertItem, or an empty state through setNoDataView. The scroll
 * listener and isRecycleViewIdleTop decide when the presenter runs: it is started when scrolling
 * stops with the list at its top, and stopped when scrolling stops anywhere else. Pull-to-refresh,
 * refresh() and scrollToTop all jump to position 0 and ask the presenter to refresh, while the
 * load-more footer reports how many entries are shown.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.BroadcastContract;
import com.galleza.lovepiggy.BroadcastPresenter;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.HomeItem;
import com.galleza.lovepiggy.ListUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.logger.IKLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeSecondBroadCastView extends FrameLayout implements BroadcastContract.IView {

    private FlingSpeedRecycleView recyclerView;

    private InkePullToRefresh pullToRefresh;
    private HomeContentAdapter contentAdapter;

    private boolean enabled = true;
    private SafeGridLayoutManager layoutManager;
    private boolean scrolling = false;
    private RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging and settling both count as
            // scrolling, and isRecycleViewIdleTop returns false while this flag is set.
            HomeSecondBroadCastView.this.scrolling = newState != 0;

            // once scrolling stops, start the presenter only when the list rests at the top
            if (!HomeSecondBroadCastView.this.scrolling) {
                if (HomeSecondBroadCastView.this.isRecycleViewIdleTop()) {
                    IKLog.e("BroadCastView", "isRecycleViewIdleTop", new Object[0]);
                    indexer.start();
                } else {
                    indexer.stop();
                }
            }
        }

        @Override
        public void onScrollStart() {
            // Marks scrolling as soon as the manager reports a start, so isRecycleViewIdleTop
            // stays false until the idle state arrives.
            HomeSecondBroadCastView.this.scrolling = true;
        }

        @Override
        public void onScrollToBottom() {
        }

        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    };
    private BroadcastPresenter indexer;

    public HomeSecondBroadCastView(Context context) {
        super(context);
        FrameLayout.inflate(context, R.layout.layout_home_second_braodcast, this);
        setupViews();
        // Passing this makes the view the presenter's IView, which receives showData, insertItem
        // and setNoDataView.
        indexer = new BroadcastPresenter(this);
    }

    private void setupViews() {
        pullToRefresh = findViewById(R.id.pull_refresh);
        pullToRefresh.setPtrHandler(new com.galleza.lovepiggy.PullRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout pager) {
                // A pull does not fetch by itself: it scrolls to the top and asks the presenter to
                // refresh, and the spinner is cancelled later in showData or setNoDataView.
                HomeSecondBroadCastView.this.scrollToTop();
            }
        });
        recyclerView = findViewById(R.id.second_broad_recycle_view);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BroadcastViewDecoration(DensityUtils.dp2px(getContext(), 13)));
        // Span count 1 makes the grid a single column.
        layoutManager = new SafeGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        contentAdapter = new HomeContentAdapter((Activity) getContext());
        recyclerView.setAdapter(contentAdapter);
        //loading layout for contentAdapter
        loadMoreView = new HomeContentLoadMoreView(getContext());
        loadMoreView.setFinishTextColor(Color.WHITE);
        // This footer is what updateLoadMore and showEmptyText change to report the list state.
        contentAdapter.setLoadMoreView(loadMoreView);
        //set scroll listener for recycleView
        recyclerView.addOnScrollListener(scrollManager);
    }

    public void refresh() {
        scrollToTop();
    }

    @Override
    public boolean isRecycleViewIdleTop() {
        // True only when the view exists, the manager reports the top, nothing is scrolling, and
        // the adapter is empty, the list cannot scroll further up (canScrollVertically(-1) is
        // false), or isFirstItemSpecial accepts the first entry.
        return recyclerView != null && scrollManager.isAtTop() && !scrolling && (contentAdapter.getDataCount() == 0
                || (!recyclerView.canScrollVertically(-1) || isFirstItemSpecial()));
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumps before refreshing, so the new data arrives while position 0 is on screen.
            recyclerView.scrollToPosition(0);
            if (indexer != null) {
                indexer.refresh();
            }
        }
    }

    @Override
    public void showData(ArrayList<HomeItem> homeChannelModelList) {
        pullToRefresh.cancel();
        applyList(homeChannelModelList);
    }

    private void applyList(ArrayList<HomeItem> homeChannelModelList) {
        // An empty list clears the adapter and shows the empty footer without going through
        // updateLoadMore.
        if (ListUtils.isEmpty(homeChannelModelList)) {
            contentAdapter.clear();
            showEmptyText();
        } else {
            contentAdapter.clear();
            ensureList(homeChannelModelList);
            contentAdapter.addData(homeChannelModelList);
            updateLoadMore(homeChannelModelList.size());
            contentAdapter.notifyDataSetChanged();
        }
        // Both branches end at position 0, so a replaced list is shown from its top.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void insertItem(HomeItem model) {

        if (contentAdapter == null) {
            return;
        }
        // The adapter list can be null before any data has been shown.
        ArrayList<HomeItem> oldList = (ArrayList<HomeItem>) contentAdapter.getData();

        //如果是空的，则初始化一个
        ensureList(oldList);
        // Read again because ensureList may have installed a new list, and the old local reference
        // would still be null.
        oldList = (ArrayList<HomeItem>) contentAdapter.getData();
        // Inserted right after any header rows, so the newest entry is first in the data.
        contentAdapter.insertData(model, contentAdapter.getHeaderCount());
        updateLoadMore(contentAdapter.getData().size());
        recyclerView.scrollToPosition(0);

        //add 100 做防护，大于100时，应该去掉最后一个
        if (oldList.size() > 100) {
            contentAdapter.removeItem(oldList.size() - 1);
        }
    }

    /**
     * Replaces only a null list; reassigning the parameter has no effect outside this method, so
     * callers must re-read getData afterwards, as insertItem does.
     */
    private void ensureList(ArrayList<HomeItem> oldList) {
        if (oldList == null) {
            oldList = new ArrayList<>();
            contentAdapter.setData(oldList);
        }
    }

    /**
     * 第一个位置是类型为5的条目时，如果在第一个位置，则认为recycleView滚动到顶部了
     */
    private boolean isFirstItemSpecial() {
        ArrayList<HomeItem> list = (ArrayList<HomeItem>) contentAdapter.getData();
        // lastVisibleItem is 0 only when the first item is the last visible one, so the list is
        // showing its very top.
        int lastVisibleItem = scrollManager.lastVisibleItem;
        if (lastVisibleItem == 0 && !ListUtils.isEmpty(list)
                && lastVisibleItem < list.size()) {
            HomeItem model = list.get(lastVisibleItem);
            if (model != null) {
                int itemType = model.getType();
                if (itemType == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    private HomeContentLoadMoreView loadMoreView;

    @Override
    public void setNoDataView() {
        if (null != contentAdapter) {
            contentAdapter.clear();
        }
        pullToRefresh.cancel();
        showEmptyText();
    }

    private void updateLoadMore(final int size) {
        // 0 shows the empty text, 1 to 99 shows the load-more indicator, and exactly 100 shows the
        // limit message formatted with 100; any larger count leaves the footer as it was.
        if (size == 0) {
            showEmptyText();
        } else if (size < 100) {
            loadMoreView.showLoadMore();
        } else if (size == 100) {
            loadMoreView.showFinish(getContext().getString(R.string.broadcast_loadmore_limit, 100));
        }
    }

    public void showEmptyText() {
        loadMoreView.showEmpty(getContext().getString(R.string.broadcast_loadmore_empty));
    }

    public void showLoading() {
        // Stops the presenter; the host calls this when the broadcast tab is left or in
        // clearPending.
        if (indexer != null) {
            indexer.stop();
        }
    }

    public void hideLoading() {
        // Releases the presenter; the host calls this from onPageStart.
        if (indexer != null) {
            indexer.release();
        }
    }
}
