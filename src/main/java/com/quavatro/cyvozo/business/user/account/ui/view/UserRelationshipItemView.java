/*
 * Shows one relationship list (friends, follows or fans, chosen by relationType) for the logged-in
 * user, with pull-to-refresh, paging and follow actions. Each constructor runs onPageHide, which
 * inflates the layout, wires the widgets, creates the presenter and asks for a first page of 30
 * rows. The presenter answers through setData for a first page and through addData for later
 * pages. hasMoreData and isLoading decide when reaching the bottom of the list fetches more, and
 * users holds the rows on show. A follow tap redraws the row, calls UserInfoCtrl and posts the
 * user on AppEventBus.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.LoginSession;
import com.galleza.lovepiggy.RefreshHandler;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.TaskRunner;
import com.galleza.lovepiggy.UserRelationshipContract;
import com.galleza.lovepiggy.BaseMenuPresenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.user.account.adapter.UserRelationshipAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 用户关系列表：好友(friend_type)、关注(follow_type)、粉丝(fans_type)
 */
public class UserRelationshipItemView extends CyvoZoBaseView implements View.OnClickListener, UserRelationshipContract.View, UserRelationshipAdapter.OnFollowClickListener {

    /**
     * Expected values are "friend_type", "follow_type" or "fans_type". The constructors without
     * this argument leave it null, so no type branch matches: the tip button stays hidden, the
     * search bar shows and the search hint keeps its layout text.
     */
    private String relationType;

    private RelativeLayout searchContainer;
    private LinearLayout searchButton;
    private TextView searchText;
    private RecyclerView list;
    private Button tipButton;

    private View emptyView;
    private ImageView addImage;
    private TextView addText;
    private TextView emptyText;
    private ImageView emptyImage;

    private InkePullToRefresh pullRefresh;
    private InkeLoadingView loadingView;

    private UserRelationshipAdapter adapter;

    /**
     * Set only by setData, when a full first page of 30 arrives. Cleared by addData when a page
     * comes back short or empty.
     */
    private boolean hasMoreData;
    /**
     * Set before each next-page request and cleared when setData or addData runs. A second
     * idle-at-bottom event therefore can't send a duplicate request while one is pending.
     */
    private boolean isLoading; //是否在请求下一页数据

    // 当前adapter的数据
    private ArrayList<UserRelationshipEntity.User> users;

    /**
     * Lets the pull-to-refresh gesture start only when the list is at its top. While the list can
     * still scroll up (direction -1), pulling is turned off.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pullRefresh == null) return;

            if (recyclerView.canScrollVertically(-1)) {
                pullRefresh.setPullRefreshEnable(false);
            } else {
                pullRefresh.setPullRefreshEnable(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private UserRelationshipContract.Presenter presenter;

    public UserRelationshipItemView(Context context) {
        super(context);
        onPageHide();
    }

    public UserRelationshipItemView(Context context, String relationType) {
        super(context);
        this.relationType = relationType;
        onPageHide();
    }

    public UserRelationshipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPageHide();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        setContentView(R.layout.view_relationship_item);

        tipButton = (Button) findViewById(R.id.btn_tip);
        // Only the fans list shows the tip button, and only the fans list hides the search bar.
        tipButton.setVisibility("fans_type".equals(relationType) ? View.VISIBLE : View.GONE);

        searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        searchContainer.setVisibility("fans_type".equals(relationType) ? View.GONE : View.VISIBLE);

        searchButton = (LinearLayout) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(UserRelationshipItemView.this);

        addImage = (ImageView) findViewById(R.id.iv_add);
        addImage.setOnClickListener(UserRelationshipItemView.this);

        addText = (TextView) findViewById(R.id.tv_add);
        addText.setOnClickListener(UserRelationshipItemView.this);

        searchText = (TextView) findViewById(R.id.tv_search);
        if ("friend_type".equals(relationType)) {
            searchText.setText("搜索你的好友");
        } else if ("follow_type".equals(relationType)) {
            searchText.setText("搜索你关注的人");
        }

        loadingView = (InkeLoadingView) findViewById(R.id.inke_loading);
        loadingView.setVisibility(GONE);

        emptyView = findViewById(R.id.list_emptyview);
        emptyView.setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        pullRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(refreshHandler);

        list = (RecyclerView) findViewById(R.id.list);
        list.addOnScrollListener(scrollListener);

        list.setHasFixedSize(true);

        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(getContext());
        list.setLayoutManager(manager);

        // Loads the next page when scrolling settles with the last adapter row visible, more data
        // is expected, no request is pending and the adapter already has rows. Example: with 30
        // rows shown, the last visible position 29 equals the count 30 minus 1, so reqMorePage
        // asks for 30 more starting at offset 30. The cast below expects the manager set just
        // above to be a LinearLayoutManager.
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);

                boolean isBottom = scrollState == RecyclerView.SCROLL_STATE_IDLE && view.getAdapter() != null &&
                        ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1;

                if (isBottom && hasMoreData && !isLoading && adapter != null && !ListUtils.isEmpty(adapter.getItems())) {
                    isLoading = true;
                    presenter.reqMorePage(LoginSession.getInstance().getUid(), relationType, users.size(),
                            30, LoginSession.getInstance().getUid());
                }

            }
        });

        // The presenter exists only from here on, so loadData does nothing before this line; its
        // null check covers that case.
        presenter = new BaseMenuPresenter(UserRelationshipItemView.this);

        loadData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                DMGT.startFollowWithType(getContext(), "", false, 2);
                break;
            case R.id.iv_add:
            case R.id.tv_add:
                DMGT.startSearchWithFrom(getContext(), "", "ucfollow");
                break;
            // Tapping the empty view retries the first-page request, for example after setData has
            // shown the network message.
            case R.id.list_emptyview:
                loadData();
                break;
        }
    }

    @Override
    public void setData(UserRelationshipEntity result) {
        loadingView.hide();
        isLoading = false;
        hasMoreData = false;

        if (result == null) {
            if (adapter != null) adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_no_data);
            emptyText.setText(ResourceUtils.getString(R.string.network_no_avaliable_fresh));

        } else if (ListUtils.isEmpty(result.users)) {

            if (adapter != null) adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_people);

            String emptyTextStr = "";
            if ("friend_type".equals(relationType)) {
                emptyTextStr = ResourceUtils.getString(R.string.user_relationship_friend_no_data);

            } else if ("follow_type".equals(relationType)) {
                emptyTextStr = ResourceUtils.getString(R.string.user_relationship_fllow_no_data);
            }

            emptyText.setText(emptyTextStr);

        } else {
            emptyView.setVisibility(View.GONE);
            if (result.users.size() >= 30) {
                hasMoreData = true;
            }

            initAdapter();
            // The result's list becomes users, and the next-page offset is taken from its size.
            users = result.users;
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(UserRelationshipEntity result) {
        isLoading = false;

        if (ListUtils.isEmpty(result.users)) {
            hasMoreData = false;

        } else {
            if (result.users.size() < 30) {
                hasMoreData = false;
            }

            adapter.addAll(result.users);
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        loadData();
    }

    /**
     * Always asks for offset 0 and 30 rows, passing the logged-in uid twice. The result comes back
     * through setData.
     */
    public void loadData() {
        if (null != presenter) {
            presenter.reqFirstPage(LoginSession.getInstance().getUid(), relationType, 0, 30, LoginSession.getInstance().getUid());
        }
    }

    /**
     * Only the first call does anything. It builds the adapter on a new empty users list, attaches
     * it to the list and registers this view for the follow callbacks handled in onFollowClick.
     */
    public void initAdapter() {
        if (adapter == null) {
            adapter = new UserRelationshipAdapter(getContext(), relationType);
            users = new ArrayList<UserRelationshipEntity.User>();
            adapter.setItems(users);
            list.setAdapter(adapter);
            adapter.setOnItemClickListener(UserRelationshipItemView.this);
        }
    }

    private RefreshHandler refreshHandler = new RefreshHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return com.galleza.lovepiggy.PullRefreshUtils.canPullDown(frame, content, header);
        }

        // The refresh indicator is dismissed after a fixed 500 ms, whenever setData actually
        // arrives.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadData();
            UserRelationshipItemView.this.postDelayed(() -> stopRefresh(), 500);
        }

        private void stopRefresh() {
            pullRefresh.finishRefresh();
        }
    };

    @Override
    public void onFollowClick(UserRelationshipEntity.User user, int pos) {
        if (pos < 0 || pos >= users.size() || adapter == null) {
            return;
        }
        adapter.notifyItemChanged(pos);
        UserInfoCtrl.followUser(user.user);
        LegacyTrackers.sendFollowAction(user.user.id, "user_relationship", "1", " ", " ", " ", "");
        AppEventBus.getDefault().post(user);
    }

    /**
     * Puts the changed user in place of the row of the same user id; a user not in this list is
     * left out.
     */
    public void updateRelationship(UserRelationshipEntity.User user) {
        if (user == null || user.user == null || users == null || adapter == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            UserRelationshipEntity.User old = users.get(i);
            // Stops at the first matching id, so at most one row is replaced.
            if (old != null && old.user != null && old.user.id == user.user.id) {
                users.set(i, user);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 在列表顶部插入一个用户
     */
    public void addUserToTop(UserRelationshipEntity.User user) {

        if (user == null) {
            return;
        }

        // Inserting a row makes the list non-empty, so the empty placeholder is hidden first.
        emptyView.setVisibility(View.GONE);
        if (adapter == null) {
            initAdapter();
        }
        adapter.add(user, 0);
    }

}
