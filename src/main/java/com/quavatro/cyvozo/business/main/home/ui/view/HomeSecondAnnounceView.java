/*
 * Shows a single-column, pull-to-refresh list of announcements driven by AnnouncePresenter, which
 * calls back through showAnnounceList, setNoDataView and setPublishEnable. Both pull-to-refresh
 * and returning from the send-confess screen go through scrollToTop, which scrolls to the start
 * and asks the presenter to refresh. Each result replaces the whole adapter content. The footer
 * then shows a blank finish line, a limit message at exactly 200 items, or the empty text. The
 * presenter is released when the view detaches.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galleza.lovepiggy.AnnounceContract;
import com.galleza.lovepiggy.AnnouncePresenter;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.HomeContentItem;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.RefreshHandler;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeContentAdapter;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HomeSecondAnnounceView extends FrameLayout implements AnnounceContract.AnnounceView {
    private InkePullToRefresh refreshLayout;
    private FlingSpeedRecycleView recyclerView;
    private HomeContentAdapter adapter;
    private SafeGridLayoutManager layoutManager;
    private HomeContentLoadMoreView loadMoreView;
    private ImageView editButton;
    /**
     * The presenter that supplies the announcements; it is created in the constructor after
     * initViews, so its callbacks find the views ready.
     */
    private AnnouncePresenter transition;

    public HomeSecondAnnounceView(Context context) {
        super(context);
        inflate(context, R.layout.layout_home_second_braodcast, this);
        initViews();
        this.transition = new AnnouncePresenter(this);
    }

    private void initViews() {
        this.editButton = (ImageView)this.findViewById(R.id.announce_edit);
        // The edit button opens the send-confess screen; setPublishEnable controls whether it is
        // shown.
        this.editButton.setOnClickListener((view) -> HomeSecondAnnounceView.this.onEditClick(view));
        this.refreshLayout = (InkePullToRefresh)this.findViewById(R.id.pull_refresh);
        this.refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                HomeSecondAnnounceView.this.scrollToTop();
            }
        });
        this.recyclerView = (FlingSpeedRecycleView)this.findViewById(R.id.second_broad_recycle_view);
        // Scales vertical fling speed to 0.7 of normal.
        this.recyclerView.setFlingSpeedY(0.7D);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new BroadcastViewDecoration(DisplayUtils.dp2px(this.getContext(), 13.0F)));
        this.layoutManager = new SafeGridLayoutManager(this.getContext(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The cast requires the view to be created with an Activity context.
        this.adapter = new HomeContentAdapter((Activity)this.getContext());
        this.recyclerView.setAdapter(this.adapter);
        this.loadMoreView = new HomeContentLoadMoreView(this.getContext());
        // -1 is the ARGB value 0xFFFFFFFF, which is white.
        this.loadMoreView.setFinishTextColor(-1);
        this.adapter.addFooterView(this.loadMoreView);
    }

    private void onEditClick(View view) {
        if (ClickUtils.isValidClick(view)) {
            // Clicks that ClickUtils rejects do nothing; the screen's callback triggers a refresh
            // half a second later.
            DMGT.showSendConfess(this.getContext(), "uc", () -> HomeSecondAnnounceView.this.delayedRefresh());
        }
    }

    private void delayedRefresh() {
        this.postDelayed(this::scrollToTop, 500L);
    }

    public void scrollToTop() {
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
            if (this.transition != null) {
                this.transition.refresh();
            }

        }
    }

    @Override
    public void showAnnounceList(ArrayList<HomeContentItem> uis) {
        // Stops the pull-to-refresh indicator before the list is replaced.
        this.refreshLayout.cancel();
        this.updateList(uis);
    }

    private void updateList(ArrayList<HomeContentItem> models) {
        if (ListUtils.isEmpty(models)) {
            // The adapter is cleared on an empty result as well, so old announcements do not stay
            // on screen.
            this.adapter.clearData();
            this.showEmpty();
        } else {
            this.adapter.clearData();
            this.adapter.addData(models);
            this.updateLoadMore(models.size());
            this.adapter.notifyDataSetChanged();
        }

        // Each new result scrolls the list back to the first item.
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void setNoDataView() {
        if (this.adapter != null) {
            this.adapter.clearData();
        }

        this.refreshLayout.cancel();
        this.showEmpty();
    }

    @Override
    public void setPublishEnable(boolean enable) {
        if (enable) {
            this.editButton.setVisibility(VISIBLE);
        } else {
            this.editButton.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.transition != null) {
            this.transition.release();
        }

        super.onDetachedFromWindow();
    }

    private void updateLoadMore(int size) {
        // Example: 150 items shows a blank finish line, and exactly 200 shows the limit message
        // with 200 filled in. More than 200 leaves the footer as it was, and 0 shows the empty
        // text.
        if (size == 0) {
            this.showEmpty();
        } else if (size < 200) {
            this.loadMoreView.showFinish("");
        } else if (size == 200) {
            this.loadMoreView.showFinish(this.getContext().getString(R.string.announce_loadmore_limit, 200));
        }

    }

    public void showEmpty() {
        // The empty state is shown in the load-more footer, not as a separate view.
        this.loadMoreView.showEmpty(this.getContext().getString(R.string.announce_loadmore_empty));
    }
}
