/*
 * Shows the current user's favorite live rooms as a paged list that supports pull-to-refresh, with
 * empty and network-error states, and lets a long press remove a room from favorites. onPageHide
 * inflates the layout and wires up the RecyclerView, adapter, scroll manager and pull handler, so
 * it must run before the other page callbacks that use those views. loadData fetches pages of 20.
 * onDataLoaded merges each result into dataList, rewraps it for the adapter and sets hasMore, and
 * refreshList redraws the list and switches the footer and the empty view. The scroll manager, the
 * pull handler and the retry path share isLoading, hasMore and page, and requestHelper holds the
 * pending work that onPageStart cancels.
 */
package com.quavatro.cyvozo.business.audio.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ConfirmDialogHelper;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUtils;
import com.galleza.lovepiggy.ListItem;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.PtrDefaultHandler;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.UiSchedulers;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.StringUtils;
import rx.Subscription;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteMyList;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHeadAndFootBaseAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MyFavoriteListView extends CyvoZoBaseView {
    private View networkErrorView;
    private View emptyView;
    private FavoriteListAdapter adapter;
    View footerView;
    private GlobalTitleBar titleBar;

    /**
     * Collects the list subscriptions and the delayed pull-to-refresh cancel tasks, so onPageStart
     * can cancel whatever is still running.
     */
    RetryHelper requestHelper = new RetryHelper();

    /**
     * Set when a request starts and cleared in both callbacks; while it is true, loadData,
     * shouldLoadMore and the pull handler start nothing new.
     */
    boolean isLoading = false;
    /**
     * Stays true until a page returns fewer than 20 items or fails; resetAndLoad sets it back to
     * true.
     */
    private boolean hasMore = true;
    /**
     * Holds the models of every page loaded so far; the adapter items and removals by room id both
     * come from it.
     */
    private List<LiveModel> dataList = new ArrayList<>();
    /**
     * One-based page number; loadMore increments it before requesting.
     */
    private int page = 1;

    private RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Reaching either end of the list (it cannot scroll up, or cannot scroll down) only
            // redraws the rows, footer and empty view through refreshList; it fetches nothing.
            if (this.canLoadMore() && adapter.getDataCount() > 0) {
                if (!view.canScrollVertically(-1) || !view.canScrollVertically(1)) {
                    refreshList();
                }
            }
        }

        @Override
        public boolean isLoadEnabled() {
            return false;
        }

        @Override
        public boolean shouldLoadMore() {
            if (isLoading) {
                return false;
            }
            if (adapter.getDataCount() <= 0) {
                return false;
            }
            // Triggers near the end: with 30 items, lastVisiblePosition 26 satisfies 26 >= 30 - 4,
            // so a next page loads if hasMore; position 0 never triggers.
            if (lastVisiblePosition > 0 && lastVisiblePosition >= adapter.getDataCount() - 4) {
                if (hasMore) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void loadMore() {
            // Pre-increment keeps the field in step with the requested page; after the first page
            // this asks for page 2.
            loadData(++page, 20);
        }

        @Override
        public void onReachTop() {

        }

        @Override
        public void onReachBottom() {
        }
    };

    public MyFavoriteListView(Context context) {
        super(context);
    }

    public MyFavoriteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageStop() {
        super.onPageStop();

        // Refreshing the error view first makes the isShown check below reflect the current
        // connectivity.
        updateNetworkState();
        // 网络可用且没有数据时，重新加载
        if (!networkErrorView.isShown() && adapter.getItemCount() <= 0) {
            resetAndLoad();
        }
    }

    @Override
    public void onPageStart() {
        // Drops any list request or delayed refresh-cancel task still pending from before.
        if (requestHelper.isRunning()) {
            requestHelper.cancel();
        }
        super.onPageStart();
    }


    /**
     * 更新网络状态
     */
    private void updateNetworkState() {
        // Only these two modes change the visibility; any other mode leaves it as it was.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            networkErrorView.setVisibility(VISIBLE);
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(GONE);
        }
    }

    @Override
    public void onPageHide() {
        // Creates the views and the adapter that onPageStop, loadData and refreshList use, so this
        // must have run before them.
        inflateLayout(R.layout.view_my_favoritelist);
        emptyView = findViewById(R.id.list_empty_view);
        emptyView.setVisibility(GONE);
        // Tapping the empty view starts over from page 1.
        emptyView.setOnClickListener(this::onRetryClick);
        networkErrorView = findViewById(R.id.network_error);
        initLoadingView((ViewGroup) findViewById(R.id.view_content));

        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(StringUtils.getString(R.string.homepage_favorite));
        titleBar.setupDefault();

        FlingSpeedRecycleView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setFlingSpeedY(0.7);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new SafeGridLayoutManager(getContext(), 1));
        recyclerView.addOnScrollListener(scrollManager);
        recyclerView.setAdapter(adapter = new FavoriteListAdapter(getContext()));

        InkePullToRefresh inkePullToRefresh = findViewById(R.id.pullRefresh);
        PtrDefaultHandler pullHandler = new PtrDefaultHandler(getContext(), inkePullToRefresh) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a load is closed at once, so paging is not restarted in the middle
                // of a request.
                if (isLoading) {
                    inkePullToRefresh.cancel();
                    return;
                }
                resetAndLoad();
                // The refresh header closes after 500 ms whenever the data arrives; the task goes
                // into requestHelper so onPageStart can cancel it.
                Subscription task = UiSchedulers.mainThread().createWorker().schedule(inkePullToRefresh::cancel, 500L, TimeUnit.MILLISECONDS);
                requestHelper.add(task);
            }
        };
        inkePullToRefresh.setPtrHandler(pullHandler);
    }

    private void onRetryClick(View view) {
        resetAndLoad();
    }

    private void resetAndLoad() {
        // hasMore must be restored because loadData returns early while it is false; the old rows
        // are cleared only when the page-1 response arrives.
        page = 1;
        hasMore = true;
        loadData(page, 20);
    }

    private void loadData(final int page, final int pageSize) {
        if (!hasMore) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The full loading indicator appears only for an empty list; later pages load behind the
        // visible rows.
        if (adapter.getDataCount() <= 0) {
            loadingView.show();
        }

        // Here page is the parameter, so page <= 1 in the callbacks means this request was for the
        // first page, whatever the field holds by then.
        ApiResponseListener<JsonModelResponse<FavoriteMyList>> callback = new ApiResponseListener<JsonModelResponse<FavoriteMyList>>() {
            @Override
            public void onSuccess(JsonModelResponse<FavoriteMyList> result) {
                onFavoriteListSuccess(result);
            }

            public void onFavoriteListSuccess(JsonModelResponse<FavoriteMyList> rsp) {
                IKLog.d("FavoriteMyList.onSuccess():" + rsp);
                isLoading = false;
                loadingView.hide();

                if (rsp != null && rsp.getModel() != null) {
                    FavoriteMyList list = rsp.getModel();

                    // A failure reported by the server only shows its message; hasMore and the
                    // rows stay as they were.
                    if (!list.isSuccess()) {
                        ToastUtils.showToast(list.error_msg);
                        return;
                    }
                    onDataLoaded(list.live, page <= 1);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                IKLog.d("FavoriteMyList.onFail():" + msg);
                isLoading = false;
                loadingView.hide();
                // A failed request counts as an empty page: hasMore becomes false until the next
                // reset, and on page 1 the list is emptied.
                onDataLoaded(Collections.emptyList(), page <= 1);
            }
        };
        Subscription subscription = FavoriteModelImpl.getMyList(UserManager.getInstance().getUserId(), page, pageSize, callback)
                .subscribe(new DefaultSubscriber("FavoriteMyList error."));
        requestHelper.add(subscription);
    }


    private void onDataLoaded(List<LiveModel> mlist, boolean queryFirst) {
        // A full page means more may follow: 20 items gives true, 13 gives false, and null gives
        // false.
        hasMore = mlist != null && mlist.size() >= 20;

        if (queryFirst) {
            dataList.clear();
        }

        if (mlist != null) {
            dataList.addAll(mlist);
        }
        // The whole accumulated list is rewrapped and handed to the adapter each time, not just
        // the new page.
        List<ListItem> items = wrapItems(dataList);
        adapter.setData(items);

        // The redraw, footer and empty-view update run here only when canLoadMore holds; otherwise
        // they wait for the scroll listener.
        if (scrollManager.canLoadMore()) {
            refreshList();
        }
    }

    private void refreshList() {
        IKLog.d("Bubble.dealIdleState()");
        adapter.notifyDataSetChanged();

        // The footer is added while more pages are expected or the list is empty; after the last
        // page, updateFooter adds it and also pushes it through updateFooterView.
        if (hasMore || adapter.getDataCount() <= 0) {
            addFooter();
        } else {
            updateFooter();
        }

        // 显示或隐藏空页面
        if (adapter.getDataCount() <= 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    /**
     * Looks the view up by id each time; it is the same view held in emptyView.
     */
    private void showEmpty() {
        findViewById(R.id.list_empty_view).setVisibility(VISIBLE);
    }


    private void hideEmpty() {
        findViewById(R.id.list_empty_view).setVisibility(GONE);
    }

    /**
     * Returns a new list, which is empty for null or empty input; each model becomes one type-1
     * item, in the same order.
     */
    public static List<ListItem> wrapItems(List<LiveModel> mlist) {
        List<ListItem> items = new ArrayList<>();
        if (mlist == null || mlist.isEmpty()) {
            return items;
        }
        ListItem item;
        for (LiveModel model : mlist) {
            // View type 1 must match the only case in createContentHolder. Any other type gets a
            // null holder.
            item = new ListItem(1, model);
            items.add(item);
        }
        return items;
    }

    // 更新列表底部
    private void updateFooter() {
        addFooter();
        adapter.updateFooterView(getFooterView());
    }

    // 添加列表底部
    private void addFooter() {
        adapter.addFooterView(getFooterView());
    }

    // 获取列表底部
    private View getFooterView() {
        // Inflated once and then reused; attachToRoot is false, so the adapter decides where it
        // goes.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_favorite_list_footer, this, false);
        }
        return footerView;
    }


    /**
     * Builds the rows from the wrapped items and sends long-press removal requests through a
     * confirm dialog to the favorite state call.
     */
    class FavoriteListAdapter extends HomeHeadAndFootBaseAdapter {
        private FavoriteActionListener listener = new FavoriteActionListener() {
            @Override
            public void onFavoriteAction(int id, String liveId, int position) {
                // 不允许取消自己的房间
                if (id == UserManager.getInstance().getUserId()) {
                    ToastUtils.showToast(R.string.cancel_self_room_tip);
                    return;
                }
                InkeDialogTwoButton.OnButtonClickListener buttonListener = new InkeDialogTwoButton.OnButtonClickListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                        // Sends state 0 for this room with the current user id; the result is
                        // handled on the main thread, and errors are only logged.
                        FavoriteModelImpl
                                .setState(UserManager.getInstance().getUserId(), liveId, 0, null)
                                .observeOn(UiSchedulers.mainThread()).subscribe(rsp -> onFavoriteResult(liveId, rsp), e -> IKLog.d("FavoriteSetState error.", e.toString()));
                    }

                    private void handleFavoriteResult(String liveId, JsonModelResponse<?> rsp) {
                        if (rsp.success) {
                            // The room's current row, so earlier removals don't shift it; dataList
                            // drops it too, or the next page brings it back.
                            for (int i = 0; i < dataList.size(); i++) {
                                if (TextUtils.equals(liveId, dataList.get(i).id)) {
                                    dataList.remove(i);
                                    removeItem(i);
                                    break;
                                }
                            }
                            ToastUtils.showToast(R.string.cancel_favorite_room_success);
                        } else {
                            ToastUtils.showToast(rsp.message);
                        }
                    }

                    public void onFavoriteResult(String liveId, JsonModelResponse<?> rsp) {
                        handleFavoriteResult(liveId, rsp);
                    }
                };
                ConfirmDialogHelper.showTwoButtonDialog(getContext(), getContext().getString(R.string.cancel_favorite_room), ContextCompat.getColor(getContext(), R.color.color_confirm), buttonListener);
            }
        };

        public FavoriteListAdapter(Context context) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            super((Activity) context);
        }

        @Override
        public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {
            // Only viewType 1 produces a holder, and that holder gets the shared removal listener.
            BaseRecycleViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = FavoriteViewHolder.create(inflater, parent);
                    if (holder instanceof FavoriteViewHolder) {
                        ((FavoriteViewHolder) holder).setListener(listener);
                    }
                    break;
            }
            return holder;
        }
    }

    /**
     * Binds one LiveModel to a row: avatar, live animation, name, show id and online count. A tap
     * opens the room and a long press asks to remove the favorite.
     */
    public static class FavoriteViewHolder extends BaseRecycleViewHolder {
        private FavoriteActionListener listener;
        private SimpleDraweeView avatarView;
        private TextView nameView;
        private TextView idView;
        private TextView valueView;
        private SimpleDraweeView liveView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.favorite_avatar);
            liveView = (SimpleDraweeView) itemView.findViewById(R.id.favorite_live);
            nameView = (TextView) itemView.findViewById(R.id.favorite_name);
            idView = (TextView) itemView.findViewById(R.id.favorite_id);
            valueView = (TextView) itemView.findViewById(R.id.favorite_value);
        }

        /**
         * 创建Holder 静态工厂
         */
        public static BaseRecycleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.layout_favorite_list_item, parent, false);

            return new FavoriteViewHolder(view);
        }

        @Override
        public void bindData(Object data, int position) {
            if (!(data instanceof LiveModel)) {
                return;
            }
            final LiveModel live = (LiveModel) data;

            // This default image URL is used when the creator or portrait is missing; otherwise
            // ImageUtils resolves the portrait.
            String url = "res://com.quavatro.cyvozo/2131231243";
            if (live.creator != null && !TextUtils.isEmpty(live.creator.portrait)) {
                url = buildAvatarUrl(live.creator.portrait);
            }
            FrescoHelper.loadWithPlaceholder(avatarView, url, ImageRequest.CacheChoice.SMALL, R.drawable.default_head_small);
            // The live animation plays automatically only while online_users is above 0.
            FrescoHelper.loadResourceWithAutoPlay(liveView, R.drawable.anim_live_purple, live.online_users > 0);
            nameView.setText(live.name);
            // For example, show_id 123 becomes "ID:123", and online_users 5 becomes "5 " with a
            // trailing space.
            idView.setText(String.format(Locale.getDefault(), "ID:%s", live.show_id));
            valueView.setText(String.format(Locale.getDefault(), "%d ", live.online_users));

            // 点击事件处理
            itemView.setOnClickListener(view -> openRoom(live, view));

            // 点击长按事件
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Nothing is reported without a listener or a creator; returning true consumes
                    // the long press in every case.
                    if (listener != null && live.creator != null) {
                        listener.onFavoriteAction(live.creator.id, live.id, position);
                    }
                    return true;
                }
            });
        }

        private void openRoom(LiveModel live, View view) {
            // The room opens with the "favorite" source entity taken from the registry.
            FromEntity source = FromEntityRegistry.INSTANCE.findEntity("favorite");
            DMGT.gotoRoom(getContext(), live.id, source);
        }

        private String buildAvatarUrl(String portrait) {
            return ImageUtils.getPortraitUrl(portrait);
        }

        @Override
        public boolean isAvailable() {
            return super.isAvailable();
        }

        public void setListener(FavoriteActionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Carries a long press from a row holder to the adapter: the creator id, the room id and the
     * row's bound position.
     */
    interface FavoriteActionListener {
        void onFavoriteAction(int id, String liveId, int position);
    }

}
