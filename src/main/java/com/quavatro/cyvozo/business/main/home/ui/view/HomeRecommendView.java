/*
 * Shows a two-column grid of live items for one tag, loaded page by page through
 * HomeRecommendPresenter, which reports back via onLiveListLoaded. Setup happens in onPageHide: it
 * inflates the layout, reads the tag from the ViewParam, builds the list and then creates the
 * presenter. refresh requests page 1, and the scroll manager's canLoadMore and onLoadMore request
 * the following pages. A load the presenter marks as pull-to-refresh replaces items and re-appends
 * cachedItems; any other load appends to both lists. While the list is idle near the top, an Rx
 * timer reloads page 1 after ten seconds; scrolling, every new load, clearPending and detaching
 * cancel that timer.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.HomeContentItem;
import com.galleza.lovepiggy.HomeRecommendPresenter;
import com.galleza.lovepiggy.HomeRecommendResetEvent;
import com.galleza.lovepiggy.HomeRecommendShownEvent;
import com.galleza.lovepiggy.HomeRefreshStateEvent;
import com.galleza.lovepiggy.IHomeRecommendView;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.MainThreadScheduler;
import rx.Observable;
import rx.Subscription;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecLogModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeRecommendViewAdapter;
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecommendViewItemHolder;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeRecommendShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeRecommendView extends CyvoZoBaseView implements IHomeRecommendView {
    private HomeRecommendPresenter presenter;
    private RecyclerView recyclerView = null;
    private HomeRecommendViewAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter in setupRecyclerView, so it is changed in
     * place and then notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<HomeContentItem> items = new ArrayList();
    /**
     * Collects every item from appended (non pull-to-refresh) pages so they can follow a refreshed
     * first page; only HomeRecommendResetEvent clears it.
     */
    private ArrayList<HomeContentItem> cachedItems = new ArrayList();
    private int tagId = 0;
    private String tagName = "";
    private View loadingView;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isScrolling = false;
    /**
     * One-based page counter: refresh sets it to 1, and loadNextPage increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Snapshot of presenter.hasMore() taken only after an appended page; updateLoadMore reads it.
     */
    private boolean hasMore = false;
    private HomeContentLoadMoreView loadMoreView;
    private SafeGridLayoutManager layoutManager;
    /**
     * Pending ten-second reload timer, or null when none is pending.
     */
    private Subscription subscription;
    private RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // State 0 is SCROLL_STATE_IDLE, so only a list at rest counts as not scrolling;
            // isNearTop returns false while scrolling, so a reload is scheduled only once
            // scrolling stops near the top.
            HomeRecommendView.this.isScrolling = newState != 0;
            if (HomeRecommendView.this.isNearTop()) {
                HomeRecommendView.this.scheduleRefresh();
            }

        }

        @Override
        public void onScrollStart() {
            HomeRecommendView.this.isScrolling = true;
            // Drops any pending reload so the data is not replaced while the user is moving the
            // list.
            HomeRecommendView.this.cancelPendingTimer();
        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is refused while a next page or a refresh is in flight, when the list has
            // no data, or while the footer is already loading.
            if (HomeRecommendView.this.isLoadingMore) {
                return false;
            } else if (HomeRecommendView.this.isRefreshing) {
                return false;
            } else if (HomeRecommendView.this.adapter.getDataCount() <= 0) {
                return false;
            } else if (HomeRecommendView.this.loadMoreView.isLoading()) {
                return false;
            } else {
                IKLog.i("HomeRecommendView-mRecyclerViewScrollManager.lastVisiablePosition  " + HomeRecommendView.this.scrollManager.lastVisiblePosition + "   " + (HomeRecommendView.this.adapter.getDataCount() - 2));
                // The last visible position must reach the data count, which is the first footer:
                // with 20 data items at positions 0 to 19 the footer sits at 20, so position 20
                // passes and 19 does not.
                if (HomeRecommendView.this.scrollManager.lastVisiblePosition > 0 && HomeRecommendView.this.scrollManager.lastVisiblePosition >= HomeRecommendView.this.adapter.getDataCount()) {
                    if (!HomeRecommendView.this.presenter.hasMore()) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }

        @Override
        public void onLoadMore() {
            HomeRecommendView.this.loadNextPage();
        }

        @Override
        public boolean isLoadMoreBlocked() {
            return false;
        }
    };

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // The layout is inflated and the list built before the presenter exists, so the views its
        // callbacks touch are already in place.
        this.setContentView(R.layout.layout_home_recommend);
        ViewParam param = this.getViewParam();
        if (null != param) {
            // tagId is sent as the tag argument of every load and is copied into the tracking
            // records along with tagName.
            this.tagId = param.index;
            this.tagName = param.title;
        }

        this.setupRecyclerView();
        this.createPresenter();
    }

    private void setupRecyclerView() {
        this.loadingView = this.findViewById(R.id.loading);
        // 0 is View.VISIBLE; replaceItems sets it to 8 (GONE) when the first replacing result
        // arrives.
        this.loadingView.setVisibility(0);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // The grid has two columns, and the span lookup asks the adapter how many of the two each
        // position spans.
        this.layoutManager = new SafeGridLayoutManager(this.getContext(), 2);
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return HomeRecommendView.this.spanSizeFor(position);
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new HomeRecommendViewAdapter(this.getContext());
        this.adapter.setData(this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.loadMoreView = new HomeContentLoadMoreView(this.getContext());
        this.adapter.addFooterView(this.loadMoreView);
        View footer = new View(this.getContext());
        // A blank spacer with full width (-1 is MATCH_PARENT) and a height of
        // inke_home_bottom_height, placed after the load-more footer.
        footer.setLayoutParams(new ViewGroup.LayoutParams(-1, this.getResources().getDimensionPixelOffset(R.dimen.inke_home_bottom_height)));
        this.adapter.addFooterView(footer);
        this.recyclerView.addOnScrollListener(this.scrollManager);
    }

    private void createPresenter() {
        this.presenter = new HomeRecommendPresenter(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (this.presenter == null) {
        } else {
            // While isRefreshing is set, canLoadMore refuses, and replaceItems pads the row
            // instead of re-appending the cache when there are no more pages; replaceItems clears
            // the flag.
            this.isRefreshing = true;
            this.page = 1;
            this.loadPage(this.page);
            // Lets item holders animate their online state; refreshAdapter turns this off again.
            HomeRecommendViewItemHolder.animateOnline = true;
        }
    }

    private void loadPage(int page) {
        if (this.presenter == null) {
        } else {
            this.cancelPendingTimer();
            // Asks for 30 items of this tag at the given page; any pending reload timer is dropped
            // first.
            this.presenter.loadLiveList(30, this.tagId, 0, page);
        }
    }

    private void loadNextPage() {
        // The flag blocks further load-more requests until addItems clears it when the page
        // arrives.
        this.isLoadingMore = true;
        ++this.page;
        this.loadCurrentPage();
    }

    @Override
    public void onLiveListLoaded(ArrayList<LiveModel> liveArrayList, boolean pullToRefresh) {
        // The presenter decides whether the result replaces the list or is appended; hasMore is
        // snapshotted only on append.
        if (pullToRefresh) {
            this.replaceItems(liveArrayList);
        } else {
            this.addItems(liveArrayList);
            this.hasMore = this.presenter.hasMore();
        }

        this.updateLoadMore();
    }

    private void addItems(ArrayList<LiveModel> models) {
        this.isLoadingMore = false;
        ArrayList<HomeContentItem> data;
        if (ListUtils.isEmpty(models)) {
            // An empty page adds nothing, so the last row is padded instead.
            this.padRow();
        } else {
            data = this.wrapItems(models);
            if (!ListUtils.isEmpty(data)) {
                this.cachedItems.addAll(data);
                this.items.addAll(data);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    private void replaceItems(ArrayList<LiveModel> models) {
        this.loadingView.setVisibility(8);
        // The loading view is hidden, the refresh state event posted and the footer hidden even
        // when the adapter does not exist yet.
        AppEventBus.getDefault().post(new HomeRefreshStateEvent(0, true));
        this.loadMoreView.hideAll();
        if (this.adapter == null) {
        } else {
            this.items.clear();
            ArrayList<HomeContentItem> data;
            if (ListUtils.isEmpty(models)) {
                // An empty result still fills one grid row with two placeholder cells built from
                // LiveModel(true).
                this.addPlaceholders();
            } else {
                data = this.wrapItems(models);
                if (!ListUtils.isEmpty(data)) {
                    this.items.addAll(data);
                }
            }

            // A refresh with no further pages pads the last row; in every other case a non-empty
            // result is followed by the cached later pages, so pages loaded before keep showing
            // under the new first page.
            if (this.isRefreshing && !this.presenter.hasMore()) {
                this.padRow();
            } else if (!ListUtils.isEmpty(models)) {
                this.items.addAll(this.cachedItems);
            }

            this.adapter.notifyDataSetChanged();
            // Clearing this re-enables canLoadMore.
            this.isRefreshing = false;
            AppEventBus.getDefault().post(new HomeRecommendShownEvent());
            if (this.isNearTop()) {
                // Re-arms the timer, so a list left idle near the top reloads page 1 every ten
                // seconds.
                this.scheduleRefresh();
            }

            // Tracking uses the raw models, not the padded or placeholder cells.
            this.trackShow(models);
        }
    }

    private void addPlaceholders() {
        this.items.add(new HomeContentItem(new LiveModel(true)));
        this.items.add(new HomeContentItem(new LiveModel(true)));
    }

    private ArrayList<HomeContentItem> wrapItems(List<LiveModel> models) {
        if (ListUtils.isEmpty(models)) {
            // Returns null for empty input; both callers test the result with ListUtils.isEmpty.
            return null;
        } else {
            ArrayList<HomeContentItem> data = new ArrayList();

            for(LiveModel item : models) {
                data.add(new HomeContentItem(item));
            }

            return data;
        }
    }

    private void loadCurrentPage() {
        if (this.presenter == null) {
        } else {
            this.presenter.loadLiveList(30, this.tagId, 0, this.page);
        }
    }

    // Adds an empty cell so that the last grid row of two is complete.
    private void padRow() {
        // Only lists of three or more items are padded: 5 items get a cell with a null model to
        // make 6; 4 stay as they are; 1 or 2 are never padded.
        if (!ListUtils.isEmpty(this.items) && this.items.size() >= 3) {
            if (this.items.size() % 2 == 1) {
                this.items.add(new HomeContentItem((LiveModel)null));
            }
        }
    }

    private int spanSizeFor(int pos) {
        // Before the adapter exists, every position takes one column.
        return this.adapter == null ? 1 : this.adapter.getItemSpanType(pos);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onTagsLoaded(ArrayList<HomeRecommendTagModel> list) {
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // Each time the page stops, page 1 is reloaded through refresh.
        this.refresh();
    }

    @Override
    public void clearPending() {
        super.clearPending();
        // Drops the pending reload and redraws the list without the online animation.
        this.cancelPendingTimer();
        this.refreshAdapter();
    }

    @Override
    public void onPageStart() {
        if (null != this.presenter) {
            // The presenter is destroyed before the base class runs its own handling; the field
            // keeps its reference.
            this.presenter.destroy();
        }

        super.onPageStart();
    }

    private void updateLoadMore() {
        // With no cached pages, or with the last appended page reporting more, the footer follows
        // presenter.hasMore(); otherwise it shows no-more. For example, cached items plus hasMore
        // false shows no-more.
        if (ListUtils.isEmpty(this.cachedItems) || this.hasMore) {
            if (this.presenter.hasMore()) {
                this.loadMoreView.showLoadMore();
            } else {
                this.loadMoreView.showNoMore();
            }

        } else {
            this.loadMoreView.showNoMore();
        }
    }

    public void refreshAdapter() {
        HomeRecommendViewItemHolder.animateOnline = false;
        this.adapter.notifyDataSetChanged();
    }

    private boolean isNearTop() {
        // True only when the list is at rest and the first visible position is at most 5; for
        // example, first visible 3 gives true and 6 gives false.
        if (this.isScrolling) {
            return false;
        } else if (this.layoutManager == null) {
            return false;
        } else {
            int first = this.layoutManager.findFirstVisibleItemPosition();
            return first <= 5;
        }
    }

    // Reloads the first page after ten seconds.
    public void scheduleRefresh() {
        // Cancelling first keeps at most one timer pending; self is needed because this inside the
        // subscriber is the subscriber itself.
        this.cancelPendingTimer();
        final HomeRecommendView self = this;
        this.subscription = Observable.timer(10L, TimeUnit.SECONDS).observeOn(MainThreadScheduler.mainThread()).subscribe(new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // Observable.timer emits a single 0L after the delay, delivered on the main
                // thread.
                this.onTick((Long) o);
            }

            public void onTick(Long tick) {
                // Reloads page 1 without setting isRefreshing or resetting page, so a non-empty
                // result re-appends the cache.
                self.loadPage(1);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and event delivery once the view has left the window; onAttachedToWindow
        // registers again.
        this.cancelPendingTimer();
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }

    }

    public void cancelPendingTimer() {
        this.unsubscribeTimer();
    }

    private void unsubscribeTimer() {
        // The field is nulled only when an active subscription is cancelled; a finished
        // subscription stays referenced.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

    }

    private void trackShow(ArrayList<LiveModel> hotMyAttentions) {
        if (ListUtils.isEmpty(hotMyAttentions)) {
        } else {
            if (hotMyAttentions.size() > 6) {
                // Only the first six models are tracked, and they are copied into a new list so
                // the caller's list is not cut down.
                hotMyAttentions = new ArrayList(hotMyAttentions.subList(0, 6));
            }

            int i = 0;
            int count = hotMyAttentions.size();
            TrackHomeRecommendShow track = new TrackHomeRecommendShow();
            List<TrackHomeRecommendShow.Info> infos = new ArrayList();
            List<HomeRecLogModel> detailList = new ArrayList();

            for(; i < count; ++i) {
                LiveModel model = (LiveModel)hotMyAttentions.get(i);
                // A model with no creator is skipped but still uses up its index, so pos always
                // equals index plus one.
                if (model != null && model.creator != null) {
                    TrackHomeRecommendShow.Info info = new TrackHomeRecommendShow.Info();
                    info.live_id = model.id;
                    info.live_uid = model.creator.id + "";
                    info.pos = i + 1 + "";
                    info.start = model.start;
                    info.end = model.end;
                    info.stime = model.stime;
                    info.etime = model.etime;
                    info.room_title = model.room_title;
                    info.tagid = this.tagId + "";
                    info.tag_name = this.tagName;
                    infos.add(info);
                    HomeRecLogModel detail = new HomeRecLogModel();
                    detail.id = model.show_id + "";
                    // Falls back to the model's name when desc is empty.
                    detail.desc = TextUtils.isEmpty(model.desc) ? model.name : model.desc;
                    detail.position = i + 1 + "";
                    detail.num = model.online_users + "";
                    detail.tagName = this.tagName;
                    detail.label = model.room_title;
                    detailList.add(detail);
                } else {
                    IKLog.d("HomeHeadRecommendView uploadShowTrack null == model  || null == model.creator");
                }
            }

            track.infos = infos;
            Trackers.getInstance().sendTrackData(track);
            // detailList is only written to the log as JSON.
            IKLog.d(JsonUtils.toJson(detailList));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration check keeps the view from being registered twice after repeated
        // attaches.
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }

    }

    public void onEventMainThread(HomeRecommendResetEvent event) {
        // Only the cache and the presenter are reset; the items on screen stay until the next
        // replacing load.
        this.cachedItems.clear();
        this.presenter.reset();
    }
}
