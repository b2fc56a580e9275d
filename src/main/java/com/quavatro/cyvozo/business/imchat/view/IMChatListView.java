package com.quavatro.cyvozo.business.imchat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ClickHelper;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.FollowListLoader;
import com.galleza.lovepiggy.IMChatHeaderHelper;
import com.galleza.lovepiggy.IMChatListContract;
import com.galleza.lovepiggy.FollowListContract;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.ObjectUtils;
import com.galleza.lovepiggy.SchedulerProvider;
import com.galleza.lovepiggy.ResultAction;
import com.galleza.lovepiggy.DateHelper;
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;
import com.galleza.lovepiggy.HeaderUpdateEvent;
import com.galleza.lovepiggy.IMChatEvent;
import com.galleza.lovepiggy.DisplayHelper;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.NetworkChangeEvent;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.PrefsHelper;
import com.galleza.lovepiggy.IMChatListPresenter;
import com.galleza.lovepiggy.RefreshHandler;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.imchat.adapter.IMChatListAdapter;
import com.quavatro.cyvozo.business.imchat.adapter.LiveFollowListAdapter;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatListConfirmDialog;
import com.quavatro.cyvozo.business.push.guide.PushGuideManager;
import com.quavatro.cyvozo.business.push.guide.view.GuideIMChatTopView;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessDelete;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessRead;
import com.quavatro.cyvozo.tracker.Trackers;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Chat contact list page with an optional guide header, a chat header and a horizontal follow
 * strip added above the contacts. Most views and both presenters are built in onPageHide, so
 * members stay null until that has run.
 */
public class IMChatListView extends CyvoZoBaseView implements IMChatListContract.ChatListView, FollowListContract.Callback {
    public static final String TAG = IMChatListView.class.getName();
    protected IMChatListAdapter adapter;
    private IMChatListPresenter presenter;
    private InkePullToRefresh pullRefresh;
    private View networkErrorView;
    private RecyclerView recyclerView, headerRecycler;
    private View emptyView, divider;
    private GuideIMChatTopView guideView;

    private View footView;
    private FollowListLoader pageTracker;
    private IMChatHeaderHelper headerHelper;
    private LiveFollowListAdapter followAdapter;
    private Context context;
    private String enterSource = "";
    private String subSource = "";
    /**
     * Without a user bean, a minimal user is built from the peer id, which also serves as its
     * nickname.
     */
    protected void openChat(UserModel user, IChatContact entity, final int pos) {
        if (user != null) {
            user.id = entity.getPeer_id();
        } else {
            user = new UserModel();
            user.id = entity.getPeer_id();
            user.nick = "" + entity.getPeer_id();
        }

        // Remembers which row was opened.
        this.clickedPosition = pos;
        DMGT.startChatRoom(this.getContext(), user, 1, false, "", "", "otheruc", false);


    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册Eventbus
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this);
        }

        // The presenter is null until onPageHide has built it.
        if (this.presenter != null) {
            this.presenter.onAttach();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //注销Eventbus
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this);
        }

        if (this.presenter != null) {
            this.presenter.onDetach();
        }

    }

    protected int clickedPosition = -1;


    public IMChatListView(Context context) {
        this(context, null);
    }

    public IMChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pullRefresh == null) {
                return;
            }
            // 列表滑到顶部时才允许下拉刷新
            pullRefresh.setPullRefreshEnable(!recyclerView.canScrollVertically(-1));

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private RefreshHandler refreshHandler = new com.galleza.lovepiggy.PullRefreshHandler() {
        @Override
        public void onRefresh(final PtrFrameLayout frame) {
            refreshData();
            // The spinner is closed 500 ms after starting the load, whatever the load result. The
            // handle goes to the presenter's subscriptions.
            rx.Subscription content = SchedulerProvider.mainThread().createWorker().schedule(new rx.functions.Action0() {
                @Override
                public void call() {
                    pullRefresh.refreshComplete();
                }
            }, 500L, TimeUnit.MILLISECONDS);
            IMChatListView.this.presenter.addSubscription(content);
        }
    };

    @Override
    public void onPageStart() {
        super.onPageStart();

    }

    /**
     * Builds the content view and wires the list. The order matters: the views must exist before
     * initHeader, and initAdapter needs recyclerView, headerHelper and headerRecycler.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(getLayoutId());

        networkErrorView = findViewById(R.id.network_error);
        pullRefresh = (InkePullToRefresh) this.findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(this.refreshHandler);
        this.recyclerView = findViewById(R.id.chat_list_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        SafeLinearLayoutManager mgr = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mgr);
        ViewParam vp = this.getViewParam();
        if (vp != null) {
            Bundle extras = vp.extras;
            if (extras != null) {
                // A missing key leaves enterSource null. refreshData compares it with
                // "live".equals, which accepts null.
                enterSource = extras.getString("pv_enter");
                subSource = vp.extras.getString("pv_sub");
            }
        }

        this.presenter = new IMChatListPresenter(this);

        pageTracker = new FollowListLoader();
        pageTracker.setCallback(this);
        initHeader();
        initAdapter();
        updateNetworkState();

    }

    /**
     * The follow strip is only created here. It becomes a list header later, in
     * onFollowListLoaded.
     */
    private void initHeader() {
        View head = FrameLayout.inflate(getContext(), R.layout.view_imchatheader, null);
        headerHelper = new IMChatHeaderHelper(context, head, isGuideDisabled());
        headerRecycler = new RecyclerView(getContext());
        int dp15 = DisplayUtils.dp2px(getContext(), 15.0F);
        headerRecycler.setPadding(dp15, 0, dp15, 0);
        LinearLayoutManager mgr2 = new LinearLayoutManager(getContext());
        mgr2.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(mgr2);
        headerRecycler.setBackgroundColor(ResourceHelper.getResources().getColor(R.color.white));
    }

    protected boolean isGuideDisabled() {
        return false;
    }

    /**
     * In a room the list sits in a dialog over the room, so the pull-to-refresh gesture is off
     * there; the list still refreshes when the page is stopped and shown again.
     */
    protected void setupRoomStyle() {
        if (pullRefresh != null) {
            pullRefresh.setPullRefreshEnable(false);
        }
    }

    /**
     * The adapter is built once. followAdapter is replaced on every call.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new IMChatListAdapter(getContext(), itemListener);
            // The guide is added before the chat header so it sits above it.
            if (!isGuideDisabled() && PushGuideManager.tryShowGuide(PushGuideManager.GuideType.IMCHATLIST)) {
                guideView = PushGuideManager.createTopView(getContext(), () -> {
                    removeGuideView();
                });
                adapter.addHeaderView(guideView);
            }

            adapter.addHeaderView(headerHelper.getHeaderView());
            // Keeps the empty view in step with every insert, removal or full change.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyView();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    updateEmptyView();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    updateEmptyView();
                }
            });
        }
        recyclerView.setAdapter(adapter);
        followAdapter = new LiveFollowListAdapter(getContext());
        followAdapter.setLimit(21);
        headerRecycler.setAdapter(followAdapter);
    }

    private void removeGuideView() {
        adapter.removeHeaderView(guideView);
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.view_imchatlist_emptyview, null);
            // Screen width is used because the view is inflated with no parent to size it against.
            ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyView.setLayoutParams(llp);
        }
        // Counts only real contacts. For example, 3 items with 2 headers and 1 footer gives 0, so
        // the empty view is shown.
        if (adapter.getItemCount() - adapter.getHeaderCount() - adapter.getFooterCount() == 0) {
            // The hasEmptyView checks keep repeated observer callbacks from adding or removing the
            // empty view twice.
            if (!adapter.hasEmptyView(emptyView)) {
                adapter.addEmptyView(emptyView, 0);
            }
        } else {
            if (adapter.hasEmptyView(emptyView)) {
                adapter.removeEmptyView(emptyView);
            }
        }

    }

    /**
     * Each stop refreshes the network banner and reloads contacts.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        updateNetworkState();
        this.presenter.refreshContacts();
    }

    @Override
    public void clearPending() {
        super.clearPending();
    }

    /**
     * Only the no-network and ok modes change the banner. Any other mode leaves it as it is.
     */
    private void updateNetworkState() {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (this.networkErrorView.getVisibility() == GONE) {
                this.networkErrorView.setVisibility(VISIBLE);
            }

        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            this.networkErrorView.setVisibility(GONE);
        }


    }

    @Override
    public void setData(List<IChatContact> list) {
        IKLog.i(TAG, "setData: " + (list == null ? "null" : list.size()));
        if (adapter == null) {
            return;
        }
        // A null or empty list clears all contacts instead of keeping stale rows.
        if (ListUtils.isEmpty(list)) {
            adapter.clear();
            updateEmptyView();
            return;
        }
        adapter.setContacts(list);
        updateEmptyView();

    }

    @Override
    public void onContactRemoved(IChatContact entity) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int index = adapter.indexOfContact(entity);
        // A negative index means the contact is not in the list, so nothing changes.
        if (index < 0) {
            return;
        }
        adapter.removeItem(index);
        updateEmptyView();
    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onItemChanged(int pos) {
        // -1 asks for a full refresh instead of a single row.
        if (pos != -1) {
            adapter.notifyItemChanged(pos);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(NetworkChangeEvent disConn) {
        updateNetworkState();
    }

    /** A new private message on the long connection (type 5): the list syncs with the server. */
    public void onEventMainThread(IMChatEvent event) {
        if (event != null && event.type == 5) {
            this.presenter.refreshContacts();
        }
    }

    public void onEventMainThread(HeaderUpdateEvent update) {
        if (this.headerHelper != null) {
            this.headerHelper.onHeaderUpdate(update);
        }
    }

    UserRelationModel relationModel = null;

    private IMChatListAdapter.OnContactClickListener itemListener = new IMChatListAdapter.OnContactClickListener() {
        @Override
        public void onContactClick(View view, IChatContact entity, int position, int err) {
            // Taps within 500 ms of the previous one on this view are ignored.
            if (ClickHelper.isFastClick(500L, view)) {
                return;
            }
            if (entity == null) {
                return;
            }
            UserModel user = IMChatContactEntity.getContact_user_bean(entity);
            openChat(user, entity, position);
        }
        @Override
        public void onContactLongClick(View view, final IChatContact entity, final int position, int err) {
            //统计Event事件埋点
            TrackMessAction messageTrackData = new TrackMessAction();
                Trackers.getInstance().sendTrackData(messageTrackData);

            // The relation arrives later by callback, after the menu is already open. The delete
            // option reads whatever relationModel holds when it is tapped.
            IMChatListView.this.relationModel = null;
            UserInfoCtrl.getImpl().getUserRelation(relationCallback, entity.getPeer_id());
            showContactMenu(entity, position);
        }
    };
    private UserFollowCallbacks.RelationResultCallback relationCallback = new UserFollowCallbacks.RelationResultCallback() {
        @Override
        public void onRelationFailed(int error, String error_msg) {
        }

        @Override
        public void onRelationLoaded(UserRelationModel relation) {
            if (relation == null) {
                return;
            }
            if (relation.dm_error == 0) {
                IMChatListView.this.relationModel = relation;
            }
        }
    };

    private void showContactMenu(final IChatContact entity, final int position) {
        //保存选项对话框（"标记已读",...)
        List<IMChatListConfirmDialog.ChannelItem> options = new ArrayList<>();
        
        if (entity.getUnread_count() > 0) {//未读写
            IMChatListConfirmDialog.ChannelItem opt = new IMChatListConfirmDialog.ChannelItem();
            opt.label = ResourceHelper.getString(R.string.im_contact_clear_unread);
            opt.action = new IMChatListConfirmDialog.CancelAction() {
                @Override
                public void onCancel(Dialog dlg, Object data) {
                    //统计Event事件埋点:MESS取消未读消息
                    TrackMessRead messageTrackData = new TrackMessRead();
                    Trackers.getInstance().sendTrackData(messageTrackData);
                    IMChatListView.this.presenter.clearUnread(entity, position);
                    dlg.dismiss();
                }
            };
            options.add(opt);
        }
        // This peer gets no pin or delete option. With no unread messages, no menu opens at all.
        if (entity.getPeer_id() != 100214) {
                IMChatListConfirmDialog.ChannelItem top = new IMChatListConfirmDialog.ChannelItem();
                IMChatListConfirmDialog.ChannelItem delete = new IMChatListConfirmDialog.ChannelItem();
                // A top_weight of 0 means the contact is not pinned, so the option offers pinning.
                // Any other value offers unpinning.
                if (entity.getTop_weight() == 0) {
                    top.label = ResourceHelper.getString(R.string.im_contact_top);
                } else {
                    top.label = ResourceHelper.getString(R.string.im_contact_cancel_top);
                }
                top.action = new IMChatListConfirmDialog.CancelAction() {
                    @Override
                    public void onCancel(Dialog dlg, Object data) {
                        IMChatListView.this.presenter.toggleTop(entity);
                        dlg.dismiss();
                    }
                };

                options.add(top);

                delete.label = ResourceHelper.getString(R.string.im_contact_delete);
                delete.action = new IMChatListConfirmDialog.CancelAction() {
                    @Override
                    public void onCancel(Dialog dlg, Object data) {
                        //TrackMessDelete
                        if (!ObjectUtils.isNull(relationModel) && relationModel.dm_error == 0) {
                            TrackMessDelete messageTrackData = new TrackMessDelete();
                            Trackers.getInstance().sendTrackData(messageTrackData);
                            showDeleteFocusDialog(entity, relationModel);
                        } else {
                            removeContact(entity);
                        }
                        dlg.dismiss();
                    }
                };
                options.add(delete);
        }


        // An empty option list means no dialog is shown.
        if (options.size() > 0) {
            IMChatListConfirmDialog dialog = new IMChatListConfirmDialog(getContext(), options.toArray(new IMChatListConfirmDialog.ChannelItem[0]));
            dialog.show();
        }

    }

    private void removeContact(IChatContact chatContact) {
        presenter.deleteContact(chatContact);
    }

    /**
     * Shows the confirmation at most once per calendar day for each relation group, with one pref
     * key for followed contacts and one for the rest. Later deletes that same day skip the dialog.
     */
    private void showDeleteFocusDialog(final IChatContact contact, UserRelationModel relationModel) {
        // 每种关系每天只弹一次确认框，当天再次删除时直接删除
        long currentTime = System.currentTimeMillis();
        String key = "today_first_delete_focus";
        long focusLimit = PrefsHelper.longPref(key, 0L).get();
        long noFocusLimit = PrefsHelper.longPref("today_first_delete_no_focus", 0L).get();

        boolean isFocused = false;
        if (relationModel.relation.equals("following") || relationModel.relation.equals("mutual")) {
            isFocused = true;
        }
        // A stored value of 0 (never shown) is not on the current day, so the first delete always
        // shows the dialog.
        boolean ifInterceptor = DateHelper.isSameDay(currentTime, isFocused ? focusLimit : noFocusLimit);

        if (!ifInterceptor) {
            DialogHelper.showAlert(getContext(), null, ResourceHelper.getString(isFocused ? R.string.str_delete_focus : R.string.str_delete_no_focus), ResourceHelper.getString(R.string.str_sure), ResourceHelper.getString(R.string.str_common_cancel), new InkeAlertDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                    // Without a network the dialog stays open and only a toast is shown, so the
                    // user can retry or cancel.
                    if (!Network.isNetworkAvailable(getContext())) {
                        ToastHelper.show(getResources().getString(R.string.network_no_avaliable_sixin));
                        return;
                    }
                    IMChatListView.this.presenter.deleteContact(contact);
                    inkeAlertDialog.dismiss();
                }

                @Override
                public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                }
            });
            // The timestamp is stored when the dialog is shown, not on confirm, so cancelling
            // still suppresses the dialog for the rest of the day.
            SharedPreferences sp = PrefsHelper.defaultPrefs.get();
            String key2 = isFocused ? key : "today_first_delete_no_focus";
            PrefsHelper.LongPref sharePref = new PrefsHelper.LongPref(sp, key2, 0L);
            sharePref.set(currentTime);
        } else {
            presenter.deleteContact(contact);
        }
    }

    /**
     * A no-op until onPageHide has created pullRefresh.
     */
    public void refresh() {
        if (pullRefresh != null) {
            refreshData();
        }
    }

    public void setFootView(View view) {
        this.footView = view;
        // The stored view reaches the adapter only when both exist.
        if (footView != null && adapter != null) {
            adapter.setFooterView(footView);
            adapter.notifyDataSetChanged();
        }
    }



    public void setChangeTabCallback(IMChatView.TabChangeCallback cb) {
        // followAdapter exists only after initAdapter has run.
        followAdapter.setChannel(cb);
    }

    @Override
    public void onFollowListLoaded(UserRelationshipEntity data) {
        followAdapter.setItems(data.users);
        followAdapter.setTotalCount(data.total);
        if (data.users != null && data.total != 0) {
            if (divider == null) {
                divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#f7f7f7"));
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 10.0F)));
            }
            // Checking only headerRecycler guards both views, because the divider is always added
            // and removed together with it.
            if (!adapter.hasHeaderView(headerRecycler)) {
                // Both are inserted at index 0, so the follow strip added second ends up above the
                // divider.
                adapter.addHeaderView(divider, 0);
                adapter.addHeaderView((View) headerRecycler, 0);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.removeHeaderView(divider);
            adapter.removeHeaderView(headerRecycler);

            adapter.notifyDataSetChanged();
        }
        followAdapter.notifyDataSetChanged();
    }

    private void refreshData() {
        // The follow list is not requested when the page was entered from "live".
        if (pageTracker != null && !"live".equals(enterSource)) {
            pageTracker.loadFollowList(0, 21, UserManager.ins().getUid());
        }
        if (presenter != null) {
            presenter.loadContacts();
        }
        loadNewcomerInfo();
    }

    protected void loadNewcomerInfo() {
        NewcomerManager.INSTANCE.fetchInfo().subscribe(new ResultAction<JsonModelParser<NewcomerInfoModel>>() {
            @Override
            public void call(JsonModelParser<NewcomerInfoModel> response) {
                // Only a successful response with a result updates the header. Otherwise it keeps
                // its current content.
                if (response.success && response.getData() != null) {
                    headerHelper.setNewcomerInfo(response.getData());
                }
            }
        });
    }

    private int getLayoutId() {
        return R.layout.view_imchatlist;

    }
}
