/*
 * Lists NotifyUser entries, each with an on/off switch, loaded through FansListPresenter, which
 * reports back through the FansListContract.Listener callbacks. A pull on the refresh layout calls
 * presenter.refresh, and the first load starts automatically when the views are built. When
 * scrolling stops with the last row visible and the presenter reports more data,
 * presenter.loadMore runs and its rows are appended. A switch toggle sends a request and records
 * the row position and new state in fields that onSwitchResult later reads to update that row. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.FansListContract;
import com.galleza.lovepiggy.FansListPresenter;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.NetworkChangedEvent;
import com.galleza.lovepiggy.RefreshHandler;
import com.galleza.lovepiggy.SwitchCallback;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.network.Network;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NotifyFansListFragment extends CyvoZoBaseFragment implements FansListContract.Listener, SwitchCallback {

    private View rootView;

    private GlobalTitleBar titleBar;
    private View networkErrorView;
    private View emptyView;
    private RecyclerView recyclerView;
    private NotifyFansListAdapter adapter;
    private FansListPresenter presenter;

    /**
     * True when the last scroll state reported was idle; starts true because the list is at rest.
     */
    private boolean scrollIdle = true;
    private InkePullToRefresh refreshLayout;
    /**
     * Row position and new state of the most recent toggle, stored for onSwitchResult.
     */
    private int switchPosition;
    private boolean checked;

    /**
     * Lets the anonymous scroll listener read scrollIdle through the fragment reference it
     * captured.
     */
    static boolean isScrollIdle(NotifyFansListFragment fragment) {
        return fragment.scrollIdle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FansListPresenter();
        // Attached before any view exists so the first refresh can report back; onDestroy detaches
        // by passing null.
        presenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView =
                    inflater.inflate(R.layout.notifiy_fans_list_fragment_layout, container, false);
            initViews();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.usersetting_live_msg_alert_title));
        // The back click calls finishActivity, which requires the context to be a
        // CyvoZoBaseActivity.
        titleBar.setOnClick(this::finishActivity);
        titleBar.setStyle(2);
        networkErrorView = rootView.findViewById(R.id.network_error);
        emptyView = rootView.findViewById(R.id.list_emptyview);
        emptyView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        NotifyFansListFragment fragment = this;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                // A drag that starts from rest does nothing; every other state except idle falls
                // through without action.
                if (newState ==
                        RecyclerView.SCROLL_STATE_DRAGGING/*RecyclerView被用户触发滚动*/
                        && isScrollIdle(fragment)) {
                    // 从静止开始拖动时不检查加载更多
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 rows and the last visible at position 19, l is 1 and the next page
                    // loads; if the last visible is 18, l is 2 and nothing loads.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int count = layoutManager.getItemCount();
                    if (presenter.hasMore()) {
                        int l = count - lastVisibleItemPosition;
                        if (l == 1) {/*说明已经到了最后一个*/
                            presenter.loadMore();
                        }
                    }
                }
                // Updated after the checks above so the drag test sees the state from before this
                // change.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        refreshLayout = rootView.findViewById(R.id.pull_refresh);
        // Results arrive in onLoaded or onError, and both end the refresh animation.
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });
        // The adapter must exist before the first refresh so onLoaded can fill it.
        initAdapter();
        updateNetworkState();
        // Starts the first load through the pull-to-refresh path, so the refresh handler calls the
        // presenter.
        refreshLayout.autoRefresh();
    }

    private void finishActivity() {
        ((CyvoZoBaseActivity)getContext()).finish();
    }

    protected void initAdapter() {
        if (adapter == null) {
            adapter = new NotifyFansListAdapter(getContext());
            // Starts with an empty list so the RecyclerView has an adapter before data arrives.
            adapter.setItems(new ArrayList());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSwitchListener(this);
        }
    }

    private void updateNetworkState() {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorView.getVisibility() == View.GONE) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        updateNetworkState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        presenter.attach(null);
        super.onDestroy();
    }

    @Override
    public void onLoaded(List<NotifyUser> mUserList) {
        refreshLayout.refreshComplete();
        // INVISIBLE still keeps the empty view's layout space; items are replaced even when empty,
        // so old rows are cleared.
        if (ListUtils.isEmpty(mUserList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        adapter.setItems(mUserList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLoadMore(List<NotifyUser> mUserList) {
        // New rows are appended to the existing ones; the empty view is not updated here.
        adapter.addAll(mUserList);
    }

    @Override
    public void onError(String message) {
        // On error the current rows stay and only the refresh indicator is stopped.
        ToastUtils.show(message);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onSwitchResult(boolean isSuccess, String message) {
        // On failure the model keeps its old switch value and only the message is shown.
        if (!isSuccess) {
            ToastUtils.show(message);
            return;
        }

        // If row 3 was switched on, switchPosition is 3 and checked is true, so the model gets
        // switch 1 and only row 3 is rebound.
        NotifyUser model = (NotifyUser) adapter.getItems().get(switchPosition);
        model.setSwitch(checked ? 1 : 0);
        adapter.notifyItemChanged(switchPosition);
    }

    @Override
    public void onSwitchChanged(int position, NotifyUser model, boolean checked) {
        // The request is sent before the fields are set; onSwitchResult reads these fields, not
        // the arguments of this call.
        presenter.setSwitch(model.getUser().id, checked);
        switchPosition = position;
        this.checked = checked;
    }
}
