/*
 * Shows a tab of bubble-game rank entries in a one-column recycler list. It fetches rows through
 * an injected presenter and draws each entry's avatar, nickname and a shortened reward figure.
 * onShow and loadMore ask the presenter for up to 200 rows, from offset 0 or from the current
 * count, and results come back through setRank, which updates the shared ranks list, rebuilds the
 * adapter rows and swaps the footer. Notifying the adapter, hiding the spinner and toggling the
 * empty view wait in dealIdleState until the scroll listener reports idle. setPresent and
 * setCatalog should run before onShow, because with a null presenter no request is sent.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHeadAndFootBaseAdapter;
import com.quavatro.cyvozo.business.main.recommend.manager.RecyclerViewScrollManager;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankListView extends BaseTabView implements View.OnClickListener {
    RankListAdapter adapter;
    IGameBubblePresenter presenter;
    int catalog; // 类别
    List<GameBubbleRank.Rank> ranks = new ArrayList<>();
    /**
     * Set true when a request goes out and cleared in setRank; while it is true, canLoadMore
     * refuses, so scrolling cannot stack up requests.
     */
    boolean loadingMore = false;
    /**
     * Starts true, but setRank sets it false on every response, so after the first page the scroll
     * listener stops asking for more and the end-of-list footer is shown.
     */
    boolean hasMore = true;
    /**
     * Inflated once by getFooterView and reused, so add and remove always act on the same
     * instance.
     */
    View footerView;

    public RankListView(Context context) {
        super(context);
    }

    public RankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewParam(ViewParam param) {
        super.setViewParam(param);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentLayout(R.layout.layout_game_bubble_rank_list);
        ViewGroup contentView = (ViewGroup) findViewById(R.id.view_content);
        setContentContainer(contentView);
        FlingSpeedRecycleView listView = (FlingSpeedRecycleView) findViewById(R.id.list_content);
        listView.setFlingSpeedY(0.7);
        listView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the rows out as a single column.
        listView.setLayoutManager(new SafeGridLayoutManager(getContext(), 1));
        adapter = new RankListAdapter(getContext());
        listView.setAdapter(adapter);
        // The same listener drives both the idle-time redraw and the load-more trigger.
        listView.addOnScrollListener(scrollManager);
        // This initial handler calls loadMore directly; showEmptyView later swaps it for onClick,
        // which only reloads while the list is empty.
        findViewById(R.id.list_empty_view).setOnClickListener(v -> onEmptyViewClick(v));
    }

    private void onEmptyViewClick(View v) {
        loadMore();
    }

    /**
     * Requests the next page starting at the number of ranks already held, for example offset 0 on
     * an empty list; the spinner replaces the empty view only when no rows are shown yet.
     */
    private void loadMore() {
        IKLog.d("Bubble.loadMore()");
        loadingMore = true;
        if (ranks.isEmpty()) {
            loadingView.showLoading();
            hideEmptyView();
        }
        if (null != presenter) {
            presenter.loadRank(catalog, ranks.size(), 200);
        }
    }

    public void setPresent(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    /**
     * Always asks for the first 200 rows from offset 0, whatever is already loaded; the current
     * rows stay on screen until setRank's refresh flag decides whether they are replaced.
     */
    public void onShow() {
        IKLog.d("Bubble.onShow()");
        loadingMore = true;
        if (ranks.isEmpty()) {
            loadingView.showLoading();
            hideEmptyView();
        }
        if (null != presenter) {
            presenter.loadRank(catalog, 0, 200);
        }
    }

    /**
     * refresh clears the accumulated list before data is added, otherwise the page is appended;
     * data must not be null, because addAll throws on null. The rows are rebuilt from the whole
     * list each time.
     */
    public void setRank(List<GameBubbleRank.Rank> data, boolean refresh) {
        IKLog.d("Bubble.setRank():refresh = " + refresh);
        loadingMore = false;
        hasMore = false;
        if (refresh) {
            ranks.clear();
        }
        ranks.addAll(data);
        adapter.setItems(buildItems(ranks));
        // hasMore was cleared just above, so a non-empty list gets the end-of-list footer and an
        // empty list has any footer removed.
        if (!hasMore && adapter.getDataCount() > 0) {
            addFooter();
        } else {
            updateFooter();
        }

        // During a scroll the redraw is postponed until the scroll listener sees the idle state.
        if (scrollManager.isIdle()) {
            dealIdleState();
        }
    }

    /**
     * Pushes the rebuilt rows to the screen, stops the spinner, and shows the empty view with its
     * retry handler only when there are no rows.
     */
    private void dealIdleState() {
        IKLog.d("Bubble.dealIdleState()");
        adapter.notifyDataSetChanged();
        loadingView.hideLoading();
        if (adapter.getDataCount() <= 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(View.VISIBLE);
        // Replaces the lambda set in initViews with onClick, which reloads only while the list is
        // empty.
        findViewById(R.id.list_empty_view).setOnClickListener(this);
    }

    private void hideEmptyView() {
        findViewById(R.id.list_empty_view).setVisibility(View.GONE);
        // The handler is removed while the view is hidden, and showEmptyView installs it again.
        findViewById(R.id.list_empty_view).setOnClickListener(null);
    }

    private RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Redraws on idle only when rows exist, so an empty list keeps the loading or empty
            // state that loadMore or setRank left.
            if (isIdle() && adapter.getDataCount() > 0) {
                dealIdleState();
            }
        }

        @Override
        public boolean canLoadMore() {
            if (loadingMore) {
                return false; // 加载中
            }
            if (adapter.getDataCount() <= 0) {
                return false; // 数据为空时，是空视图
            }
            // 下拉到倒数第4行时，可以加载更多
            if (lastVisiblePosition > 0 && lastVisiblePosition >= adapter.getDataCount() - 4) {
                if (hasMore) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }

        @Override
        public void onScrollToTop() {
        }

        @Override
        public void onScrollToBottom() {
        }

        @Override
        public boolean canRefresh() {
            return false;
        }
    };

    // 先移除再添加，避免重复的尾部视图
    private void addFooter() {
        updateFooter();
        adapter.addFooterView(getFooterView());
    }

    private void updateFooter() {
        // Removing the footer first keeps at most one copy; when called on its own it leaves no
        // footer.
        adapter.removeFooterView(getFooterView());
    }

    /**
     * Resets the footer text on every call: the limit message once 200 or more ranks are held,
     * which matches the page size sent to the presenter, and the finished message otherwise.
     */
    private View getFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_game_bubble_rank_list_footer, this, false);
        }
        TextView bubbleFooterTv = (TextView) footerView.findViewById(R.id.bubble_footer);
        if (ranks.size() >= 200) {
            bubbleFooterTv.setText(R.string.bubble_footer_limit200);
        } else {
            bubbleFooterTv.setText(R.string.bubble_footer_finish);
        }
        return footerView;
    }

    @Override
    public void onClick(View v) {
        // The id check ignores other views that share this listener; the count check ignores taps
        // once rows exist.
        if (v.getId() == R.id.list_empty_view && adapter.getDataCount() <= 0) {
            loadMore();
        }
    }

    /**
     * Wraps each rank in a type-1 ListRow in order; a null or empty input gives an empty, mutable
     * list, never null.
     */
    public static List<ListRow> buildItems(List<GameBubbleRank.Rank> data) {
        List<ListRow> items = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return items;
        }
        for (GameBubbleRank.Rank rank : data) {
            // View type 1 is the only type that createContentHolder can build.
            items.add(new ListRow(1, rank));
        }
        return items;
    }

    static class RankListAdapter extends HomeHeadAndFootBaseAdapter {
        public RankListAdapter(Context context) {
            // The context must be an Activity; any other Context throws ClassCastException here.
            super((Activity) context);
        }

        @Override
        public BaseRecycleViewHolder createContentHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    // Any other view type returns null, so every row must carry type 1, as
                    // buildItems produces.
                    return RankViewHolder.create(inflater, parent);
                default:
                    return null;
            }
        }
    }

    static class RankViewHolder extends BaseRecycleViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nameView;
        private TextView valueView;
        private ImageView unitView;

        public RankViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.rank_avatar);
            nameView = (TextView) itemView.findViewById(R.id.rank_name);
            valueView = (TextView) itemView.findViewById(R.id.rank_value);
            unitView = (ImageView) itemView.findViewById(R.id.rank_unit);
        }

        public static BaseRecycleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.layout_game_bubble_rank_list_item, parent, false);
            return new RankViewHolder(itemView);
        }

        @Override
        public void bindData(Object object, int position) {
            // When the payload is not a Rank, the recycled holder keeps whatever it showed before.
            if (!(object instanceof GameBubbleRank.Rank)) {
                return;
            }
            GameBubbleRank.Rank rank = (GameBubbleRank.Rank) object;
            valueView.setText(formatReward(rank.reward));
            GameBubbleRank.User user = rank.user;
            // When user is null, the avatar and name are cleared.
            if (null != user) {
                // An empty portrait falls back to a fixed bundled resource URI; otherwise
                // ImageUrlUtils turns the stored value into a full URL.
                String portrait = TextUtils.isEmpty(user.portrait) ? "res://com.quavatro.cyvozo/2131231243" : resolvePortrait(rank.user.portrait);
                FrescoHelper.loadDefault(avatarView, portrait, ImageRequest.CacheChoice.SMALL);
                nameView.setText(rank.user.nick);
            } else {
                avatarView.setImageURI((String) null);
                nameView.setText("");
            }
        }

        private String resolvePortrait(String s) {
            return ImageUrlUtils.portraitUrl(s);
        }

        /**
         * Empty or non-digit input gives "-", and digit strings too large for int fail to parse
         * and show the cap. From 99999000 up the result is "9999.9W+". Values above 1000000 are
         * scaled by 10^-4 and truncated to one decimal, so 1234567 becomes 123.4567 and then
         * "123.4W". Values of 1000000 or less print unchanged.
         */
        private String formatReward(String rewardStr) {
            if (TextUtils.isEmpty(rewardStr) || !TextUtils.isDigitsOnly(rewardStr)) {
                return "-";
            }
            int reward;
            try {
                reward = Integer.parseInt(rewardStr);
            } catch (NumberFormatException e) {
                return "9999.9W+";
            }
            if (reward >= 99999000) {
                return "9999.9W+";
            } else if (reward > 1000000) {
                DecimalFormat df = new DecimalFormat("#.0");
                df.setRoundingMode(RoundingMode.DOWN);
                return String.format(Locale.getDefault(), "%sW", df.format(BigDecimal.valueOf(reward, 4)));
            } else {
                return String.valueOf(reward);
            }
        }
    }
}
