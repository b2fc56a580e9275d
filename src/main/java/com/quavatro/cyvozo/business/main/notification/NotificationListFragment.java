/*
 * Shows the user's interaction notifications in a list, with loading, empty and network-error
 * views. loadNotifications fetches the list on the io scheduler and hands it to
 * onNotificationsLoaded on the main thread, which creates the adapter on first use and replaces
 * its items. Any RefreshEvent on the EventBus reloads the whole list. A click marks the item read
 * and a confirmed long-click deletes it; both report to the server and post a RefreshEvent, so the
 * list reloads after them. List subscriptions are collected in retryHelper and cancelled in
 * onDestroy, and bus registration follows view creation and destruction.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.EmptyAction;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.NetworkChangedEvent;
import com.galleza.lovepiggy.NotificationApi;
import rx.Subscription;
import com.galleza.lovepiggy.RefreshEvent;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends CyvoZoBaseFragment implements NotificationListAdpter.ItemClickListener, NotificationListAdpter.ItemLongClickListener {

    /**
     * Kept across view re-creation, so the layout is inflated, and initViews with its first load
     * run, only once per fragment instance.
     */
    private View rootView;

    private GlobalTitleBar titleBar;
    private ImageView moreButton;
    protected InkeLoadingView loadingView;
    private View networkErrorView;
    protected View emptyView;
    private RecyclerView recyclerView;
    private NotificationListAdpter adapter;
    protected boolean initialLoad = true;
    /**
     * True from the moment a request starts until onNotificationsLoaded runs.
     */
    protected boolean loading;
    /**
     * Collects list-request subscriptions so onDestroy can cancel any still pending.
     */
    private RetryHelper retryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because initViews, called from onCreateView, already adds a subscription to
        // it through loadNotifications.
        retryHelper = new RetryHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dynamic_notifiy_fragment_layout, container, false);
            initViews();
        }
        // onDestroyView unregisters while rootView survives, so a returning view must register
        // again; the isRegistered check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.titlebar);
        titleBar.setTitle("互动通知");
        // Back finishes the host activity; the cast requires the context to be a
        // CyvoZoBaseActivity.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        titleBar.setStyle(2);
        // The button is built in code and placed into the title bar through setSubView rather than
        // taken from the layout.
        moreButton = new ImageView(getContext());
        moreButton.setImageResource(R.drawable.dynamic_notifiy_more_bg);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.setSubView(moreButton);
        loadingView = rootView.findViewById(R.id.inke_loading);
        networkErrorView = rootView.findViewById(R.id.network_error);
        emptyView = rootView.findViewById(R.id.list_emptyview);
        // Hidden until a load actually returns no items.
        emptyView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stays visible until onNotificationsLoaded hides it.
        loadingView.show();
        updateNetworkState();
        loadNotifications();
    }


    public void loadNotifications() {
        loading = true;
        // Fetched on the io scheduler and observed on the main thread, so onNotificationsLoaded
        // can touch views directly.
        Subscription subscription = NotificationApi.getInstance().getNotifyList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultAction<List<DynamicNotifyDaoModel>>() {
            @Override
            public void call(List<DynamicNotifyDaoModel> models) {
                onNotificationsLoaded(models);
            }
        });
        // Registered so a request still in flight is cancelled when the fragment is destroyed.
        retryHelper.add(subscription);
    }

    public void onNotificationsLoaded(List<DynamicNotifyDaoModel> models) {
        loadingView.hide();
        loading = false;
        // An empty result clears any rows already shown instead of leaving stale ones, and does
        // not create the adapter if none exists yet.
        if (ListUtils.isEmpty(models)) {
            if (adapter != null) {
                adapter.clear();
            }
            initialLoad = false;
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        initialLoad = false;
        // The adapter is created on the first non-empty result; after that the whole item list is
        // replaced and every row redrawn.
        initAdapter();
        adapter.setItems(models);
        adapter.notifyDataSetChanged();
    }


    protected void initAdapter() {
        // The null guard makes repeated calls harmless; this fragment receives both click and
        // long-click callbacks.
        if (adapter == null) {
            adapter = new NotificationListAdpter(getContext());
            adapter.setItems(new ArrayList<DynamicNotifyDaoModel>());
            recyclerView.setAdapter(adapter);
            adapter.setItemLongClickListener(this);
            adapter.setItemClickListener(this);
        }
    }


    /**
     * Only the two listed modes change the error view; any other mode leaves it as it is.
     */
    private void updateNetworkState() {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorView.getVisibility() == View.GONE) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted by markAsRead and by deletion, so those actions end in a full reload.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadNotifications();
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        updateNetworkState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (retryHelper != null) {
            retryHelper.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View v, DynamicNotifyDaoModel model, int position, boolean isSelected) {
        // Marks the row read locally by setting its read count to its total, so it redraws as read
        // before the server answers.
        model.setRead_count(model.getTotal_count());
        markAsRead(model);
        adapter.notifyDataSetChanged();
        // Records a click event carrying the notification's type.
        TrackMessClick trackMessClick = new TrackMessClick();
        trackMessClick.type = model.getNotify_type();
        Trackers.getInstance().sendTrackData(trackMessClick);
    }

    private void markAsRead(DynamicNotifyDaoModel model) {
        // No scheduler is set for this call; once it succeeds another RefreshEvent is posted, so a
        // single click can cause two reloads: one right away at the end of this method and one
        // after the server confirms.
        NotificationApi.getInstance().markRead(model).subscribe(new ResultAction<Object>() {
            @Override
            public void call(Object o) {
                EventBus.getDefault().post(new RefreshEvent());
            }
        });

        //上报后台
        FeedNotifyNetManager.sendFeedReport(UserManager.getInstance().getUid(),
                model.getNotify_type(),
                model.getFeed_id(),
                model.getTotal_count())
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultSubscriber("NotificationListFragment sendFeedReport()"));
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onItemLongClick(int position, final DynamicNotifyDaoModel model) {
        // Nothing is reported or deleted unless the user confirms.
        DialogUtils.showTwoButtonDialog(getContext(), getString(R.string.str_delete_title), getString(R.string.str_common_cancel), getString(R.string.str_common_sure), new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                //上报后台
                FeedNotifyNetManager.sendFeedReport(UserManager.getInstance().getUid(),
                        model.getNotify_type(),
                        model.getFeed_id(),
                        model.getTotal_count())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DefaultSubscriber("NotificationListFragment sendFeedReport()"));
                // The delete runs on a one-off io worker; unsubscribing it in finally releases the
                // worker even when deleteNotify throws.
                final rx.Scheduler.Worker worker = Schedulers.io().createWorker();
                worker.schedule(new EmptyAction() {
                    @Override
                    public void call() {
                        try {
                            NotificationApi.getInstance().deleteNotify(model.getId()).subscribe(new DefaultSubscriber("NotificationListFragment deleteMsg"));
                            EventBus.getDefault().post(new RefreshEvent());
                        } finally {
                            worker.unsubscribe();
                        }
                    }
                });
                // The row is removed locally right away, using the position captured at long-click
                // time, and the empty view follows the remaining count.
                adapter.remove(position);
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                dialog.dismiss();
            }
        });
    }
}
