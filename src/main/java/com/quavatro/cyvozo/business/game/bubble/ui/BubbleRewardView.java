/*
 * Shows a paged list of rewards with a back button and a tap-to-retry empty view. cancel asks the
 * presenter for the first 20 rewards, and loadMore asks for the next 20 once the list is scrolled
 * to its end. The presenter answers through setData, which turns each reward into a type-1 ListRow
 * and adds a type-2 footer row when the page came back short. setData then hands the shared items
 * list to the adapter. The cancelled flag keeps a second request from starting while one is
 * outstanding, and setData clears it.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ListRow;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.game.bubble.adapter.BubbleRewardAdapter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

import java.util.ArrayList;
import java.util.List;

public class BubbleRewardView extends CustomBaseViewLinear implements View.OnClickListener {

    private RecyclerView recyclerView;

    private BubbleRewardAdapter adapter;

    /**
     * Set true when a request goes out; only setData resets it, so at most one scroll-triggered
     * load is pending at a time.
     */
    private boolean cancelled;

    /**
     * True only when the last page delivered held 20 or more rewards.
     */
    private boolean hasMore;

    private View emptyView;

    private InkeLoadingView loadingView;

    private View.OnClickListener clickListener;

    private IGameBubblePresenter presenter;

    /**
     * The adapter gets this same list once in updateAdapter, so later setData calls change the
     * rows in place and only notify.
     */
    private ArrayList<ListRow> items = null;

    public BubbleRewardView(Context context) {
        super(context);
    }

    public BubbleRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Layout resource of this view
    @Override
    public int getLayoutId() {
        return R.layout.layout_game_bubble_reward;
    }

    // Sets up the list and loads more when scrolled to the bottom
    @Override
    public void initViews() {
        findViewById(R.id.bubble_reward_back).setOnClickListener(this);
        loadingView = findViewById(R.id.inke_loading);
        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);

                boolean isBottom = false;
                // The bottom check runs only when scrolling settles, so a single fling produces at
                // most one check.
                if (state == RecyclerView.SCROLL_STATE_IDLE && rv.getAdapter() != null) {
                    // With 20 rows, the bottom is reached when the last visible position is 19,
                    // equal to 20 - 1.
                    isBottom = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == rv
                            .getAdapter()
                            .getItemCount() - 1;
                }

                if (isBottom) {
                    // A load starts only when the last page was full, no request is pending and
                    // the list already has rows.
                    if (hasMore &&
                            !cancelled &&
                            adapter != null &&
                            !CollectionHelpers.isEmpty(adapter.getItems())) {
                        cancelled = true;
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (RepeatClickGuard.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.bubble_reward_back:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case R.id.list_emptyview:
                cancel();
                break;
        }
    }

    public void setPresenter(IGameBubblePresenter presenter) {
        this.presenter = presenter;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Restarts from offset 0 with a page size of 20. The spinner is shown and the empty view
     * hidden until setData answers.
     */
    public void cancel() {
        cancelled = true;
        loadingView.show();
        emptyView.setVisibility(View.GONE);
        if (presenter != null) presenter.loadRewards(0, 20);
    }

    private void loadMore() {
        cancelled = true;
        if (presenter != null) {
            // The offset is the current row count. After one full page of 20 rewards it asks for
            // offset 20; a full page adds no footer row, so the count holds rewards only.
            presenter.loadRewards(adapter.getItems().size(), 20);
        }
    }

    /**
     * A refresh replaces all rows, and any other call appends. An empty refresh shows the empty
     * view and returns early, leaving the old rows and adapter untouched.
     */
    public void setData(List<GameBubbleReward.Reward> data, boolean isRefresh) {
        if (loadingView != null) {
            loadingView.hide();
        }

        cancelled = false;
        hasMore = false;
        if (isRefresh) {
            if (CollectionHelpers.isEmpty(data)) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        if (isRefresh) {
            items.clear();
        }
        // Null rewards are skipped. On an append, data must not be null because its size is read
        // directly.
        for (int i = 0, size = data.size(); i < size; i++) {
            GameBubbleReward.Reward reward = data.get(i);
            if (reward != null) {
                items.add(new ListRow(1, reward));
            }
        }
        // A full page means there may be more; otherwise append the footer item
        if (data.size() >= 20) {
            // For example, 20 rewards leave loading open with no footer, while 7 rewards add the
            // type-2 footer and stop further loads.
            hasMore = true;
        } else {
            items.add(new ListRow(2, 1));
        }

        updateAdapter();
    }


    /**
     * The first call gives the adapter the items list and attaches it. Later calls only notify,
     * because the adapter already holds that same list.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new BubbleRewardAdapter(getContext(), presenter);
        }
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
