/*
 * Runs the "mine" tab screen. On first show it inflates the layout, wires the entries' clicks to
 * onClick, registers dispatcher handlers and the live-switch observer, and starts a MyPresenter.
 * The presenter reports back through the MyView callbacks (user info, union switch, loading, room
 * creation, tips). Page-show, page-stop and dispatched messages trigger refreshes of login state,
 * user info, relation counts and statistics. User-info requests share one requesting flag, which
 * keeps a single request in flight until onUserInfoLoaded clears it. Handlers and the observer are
 * removed when the view leaves the window.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galleza.lovepiggy.AppRuntime;
import com.galleza.lovepiggy.TrackUtils;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.AppCompatButton;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.RoomAccountState;
import com.galleza.lovepiggy.ServiceDirectory;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.MineClickTracker;
import com.galleza.lovepiggy.MyPresenter;
import com.galleza.lovepiggy.MyView;
import com.galleza.lovepiggy.MineRoomHelper;
import com.galleza.lovepiggy.RefreshEvent;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.StatusEvent;
import com.galleza.lovepiggy.SwitchStateManager;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.SelfCenterCacheManager;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ViewClickUtils;
import com.galleza.lovepiggy.WalletTracker;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel;
import com.quavatro.cyvozo.business.user.account.ui.MineExchangeActivity;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.switchinfo.SwitchNetManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallTabClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMytabCollectionClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcNobleClick;
import com.quavatro.cyvozo.test.TestActivity;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.nobility.UserNobilityActivity;
import com.quavatro.cyvozo.user.recall.FriendRecallActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * Serves both as the click listener for every entry bound in initViews and as the MyView target
 * that the presenter reports to.
 */
public class MineView extends CyvoZoBaseView implements View.OnClickListener, MyView {

    /**
     * Header that shows login state, user data, cached profile and relation counts; it is started
     * and stopped together with the message handlers.
     */
    private MineHomeHeadView headView;
    private MyPresenter presenter;
    /**
     * Built with the current AppRuntime session, and only used to open the user's room from the
     * btn_my_room entry.
     */
    private MineRoomHelper roomHelper;
    /**
     * Last non-null user passed to setUser; privilege clicks do nothing while this is still null.
     */
    private UserModel userModel;
    // refreshes in onPageStop only run while this equals MainView.TAB_MINE
    private int currentTab = 2;

    private ListTitleView friendRecallItem;
    private ListTitleView unionItem;
    private ListTitleView liveSwitchItem;
    private View loadingLayout;
    private View scoreView;

    /**
     * Acts only on a Boolean true notification, then reads isLiveSwitchOn to show or hide the live
     * entry; false or non-Boolean arguments leave visibility as it was. The null check covers a
     * notification that arrives before initViews has bound the entry.
     */
    private Observer switchObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof Boolean && ((Boolean) arg).booleanValue()) {
                if (liveSwitchItem == null) {
                    return;
                }
                liveSwitchItem.setVisibility(SwitchStateManager.INSTANCE.isLiveSwitchOn() ? VISIBLE : GONE);
            }
        }
    };

    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onPageFirstShow() {
        super.onPageFirstShow();
        // The layout must be inflated before initViews looks up its children. initViews must run
        // before registerHandlers, which calls headView.onStart. presenter.onStart comes last,
        // so that its callbacks find the views already bound.
        setContentView(R.layout.new_main_mine_detail);
        presenter = new MyPresenter(this);
        roomHelper = new MineRoomHelper(this, AppRuntime.INSTANCE.getSession());
        initViews();
        registerHandlers();
        // Added only after liveSwitchItem is bound, and removed again in onDetachedFromWindow.
        SwitchStateManager.INSTANCE.addObserver(switchObserver);
        SwitchConfigManager.INSTANCE.fetchSwitchConfig();
        presenter.onStart();
    }

    /**
     * Binds each clickable entry to this view's onClick. Entries kept in fields are the ones whose
     * visibility is toggled later; the score entry starts hidden and appears only once
     * refreshExchangeSwitch reports true.
     */
    private void initViews() {
        headView = findViewById(R.id.user_head);
        findViewById(R.id.btn_my_level).setOnClickListener(this);
        findViewById(R.id.btn_my_account).setOnClickListener(this);
        findViewById(R.id.btn_my_gain).setOnClickListener(this);
        findViewById(R.id.btn_noble).setOnClickListener(this);
        findViewById(R.id.btn_no_disturb).setOnClickListener(this);
        findViewById(R.id.btn_my_privilege).setOnClickListener(this);
        findViewById(R.id.btn_my_room).setOnClickListener(this);
        findViewById(R.id.btn_my_favorite).setOnClickListener(this);
        findViewById(R.id.btn_my_feedback).setOnClickListener(this);
        friendRecallItem = findViewById(R.id.btn_friend_recall);
        friendRecallItem.setOnClickListener(this);
        unionItem = findViewById(R.id.btn_my_union);
        unionItem.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_layout);
        scoreView = findViewById(R.id.btn_my_score);
        scoreView.setVisibility(GONE);
        scoreView.setOnClickListener(this);

        liveSwitchItem = findViewById(R.id.btn_first_withdraw);
        liveSwitchItem.setOnClickListener(this);
    }

    /**
     * Shows an offline toast but carries on regardless. For a logged-in user the stored user and
     * the cached header data appear at once, then a non-forced request fetches fresh info and the
     * relation counts reload. The zero-delay post queues a layout pass to run after the current
     * message.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            ToastUtils.show(ResourceUtils.getString(R.string.network_no_avaliable));
        }
        setLoginState(UserManager.getInstance().isLogin());
        if (UserManager.getInstance().isLogin()) {
            setUser(UserManager.getInstance().getUser());
            headView.setCacheData(SelfCenterCacheManager.getInstance().getCacheModel());
            requestUserInfo(false);
            headView.loadRelationNum();
        }
        postDelayed(this::requestLayout, 0L);
        pendingRefresh = false;
    }

    /**
     * Result target for refreshExchangeSwitch; the null check skips the update if the score entry
     * has not been bound yet.
     */
    private void setScoreVisible(boolean visible) {
        if (scoreView != null) {
            scoreView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Full refresh on stop: a forced user-info request (which also sends message 9015), relation
     * counts, statistics, union switch config and the exchange switch. The recall entry is shown
     * only when getOpenRecall returns exactly 1.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        if (currentTab != MainView.TAB_MINE) {
            return;
        }
        requestUserInfo(true);
        headView.loadRelationNum();
        presenter.getViewModel().getUserStatisticInfo();
        presenter.getViewModel().getUnionSwitchConfig();
        refreshExchangeSwitch();
        friendRecallItem.setVisibility(SwitchConfigManager.INSTANCE.getOpenRecall() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pauses the presenter here, while onPageHide destroys it.
     */
    @Override
    public void clearPending() {
        super.clearPending();
        presenter.onPause();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        presenter.onDestroy();
    }

    private void setLoginState(boolean isLogin) {
        headView.setIsLogin(isLogin);
    }

    /**
     * A null model keeps the previous user and header content. Otherwise the model is stored for
     * privilege clicks and passed to the header with false as the second argument.
     */
    @SuppressLint("SetTextI18n")
    private void setUser(UserModel model) {
        if (model == null) {
            return;
        }
        userModel = model;
        headView.setData(model, false);
    }

    // 向接口请求数据前调用改状态
    public void markRequesting() {
        requesting = true;
    }

    /**
     * Set by markRequesting and cleared only in onUserInfoLoaded, so requestUserInfo starts no new
     * request while a response is outstanding.
     */
    protected boolean requesting = false;

    /**
     * Clears the in-flight flag first, even on failure, so the next refresh can request again.
     * Only a successful result that carries a user updates the header and the shared UserManager
     * copy.
     */
    @Override
    public void onUserInfoLoaded(boolean isSuccess, UserResultModel userResultModel) {
        requesting = false;
        if (!isSuccess || userResultModel == null || userResultModel.user == null) {
            return;
        }

        setUser(userResultModel.user);
        UserManager.getInstance().setUser(userResultModel.user);
    }

    @Override
    public void onUnionSwitchLoaded(UnionSwitchModel model) {
        // The union entry is visible only when the loaded config's isHaveLive is true.
        unionItem.setVisibility(model.isHaveLive() ? VISIBLE : GONE);
    }


    /**
     * Registered under 2079; reloads statistics whatever the message arguments are.
     */
    private MessageHandler statHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            presenter.getViewModel().getUserStatisticInfo();
        }
    };

    /**
     * Registered under 50102; reloads relation counts only when arg1 is 0 and a user is logged in.
     */
    private MessageHandler loginHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (arg1 == 0 && UserManager.getInstance().isLogin()) {
                headView.loadRelationNum();
            }
        }
    };

    /**
     * Handlers are kept in fields so that unregisterHandlers can remove the same instances it
     * registered. This one is keyed 50103, userHandler 1001 and notifyHandler 1002.
     */
    private MessageHandler refreshHandler = (what, arg1, arg2, obj) -> onRefreshEvent(what, arg1, arg2, obj);

    private MessageHandler userHandler = (what, arg1, arg2, obj) -> onUserUpdate(what, arg1, arg2, obj);

    private MessageHandler notifyHandler = (what, arg1, arg2, obj) -> onStatusChanged(what, arg1, arg2, obj);

    /**
     * The isRegistered check stops a repeated call from registering this view twice with
     * EventDispatcher. Each handler must be removed under the same code in unregisterHandlers, and
     * headView.onStart here is undone there by headView.onStop.
     */
    private void registerHandlers() {

        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }

        MessageDispatcher.getInstance().addHandler(1001, userHandler);
        headView.onStart();

        MessageDispatcher.getInstance().addHandler(1002, notifyHandler);

        MessageDispatcher.getInstance().addHandler(50102, loginHandler);
        MessageDispatcher.getInstance().addHandler(50103, refreshHandler);
        MessageDispatcher.getInstance().addHandler(2079, statHandler);
    }

    /**
     * Mirror of registerHandlers, called from onDetachedFromWindow.
     */
    private void unregisterHandlers() {
        EventDispatcher.getDefault().unregister(this);

        MessageDispatcher.getInstance().removeHandler(1001, userHandler);
        headView.onStop();

        MessageDispatcher.getInstance().removeHandler(1002, notifyHandler);

        MessageDispatcher.getInstance().removeHandler(50102, loginHandler);
        MessageDispatcher.getInstance().removeHandler(50103, refreshHandler);
        MessageDispatcher.getInstance().removeHandler(2079, statHandler);
    }

    private void onRefreshEvent(int what, int arg1, int arg2, Object obj) {
        requestUserInfo(false);
    }

    /**
     * Sends a request only when none is in flight, a user is logged in and the uid is non-zero.
     * Example: with two refreshes in a row, the first marks requesting and calls getUserInfo, and
     * the second returns at once until onUserInfoLoaded resets the flag. A forced call also
     * dispatches message 9015 with zero arguments; a skipped call sends nothing at all.
     */
    private void requestUserInfo(final boolean isForce) {
        if (!requesting && UserManager.getInstance().isLogin() && ((UserManager.getInstance().getUid() != 0))) {
            markRequesting();
            presenter.getViewModel().getUserInfo();
            if (isForce) {
                MessageDispatcher.getInstance().sendMessage(9015, 0, 0, null);
            }
        }
    }

    /**
     * Acts only when arg1 is 0: it updates the header's login state, forces a user-info request
     * and calls onStart on the presenter again.
     */
    private void onUserUpdate(int what, int arg1, int arg2, Object obj) {
        if (arg1 != 0) {
            return;
        }
        setLoginState(UserManager.getInstance().isLogin());
        requestUserInfo(true);
        refreshPresenter();
    }

    /**
     * Does nothing until onPageFirstShow has created the presenter.
     */
    private void refreshPresenter() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * Message 1002 only re-reads the login state; it fetches no user data.
     */
    private void onStatusChanged(int what, int arg1, int arg2, Object obj) {
        setLoginState(UserManager.getInstance().isLogin());
    }

    /**
     * Undoes registerHandlers and removes the observer added in onPageFirstShow.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterHandlers();
        SwitchStateManager.INSTANCE.removeObserver(switchObserver);
    }

    /**
     * Clicks that ViewClickUtils reports as fast, using an 800 ms window for this view, are
     * dropped. Most web entries tag the page with origin "uc", while feedback passes a title
     * string instead.
     */
    @Override
    public void onClick(View v) {
        if (ViewClickUtils.isFastClick(800L, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.test:
                TestActivity.Companion.start(getContext());
                break;
            case R.id.btn_first_withdraw: {
                WebKitParam param = new WebKitParam(SwitchStateManager.INSTANCE.getLiveUrl());
                param.setFrom("uc");
                InKeWebActivity.openLink(getContext(), param);
                WalletTracker.trackClick();
                break;
            }
            case R.id.btn_my_level: {
                WebKitParam param = new WebKitParam(H5Url.USER_LEVEL.getUrl());
                param.setFrom("uc");
                InKeWebActivity.openLink(getContext(), param);
                MineClickTracker.trackLevel();
                break;
            }
            // The click is tracked either way. Recharge opens only when the current uid has a
            // bound phone; otherwise a bind-phone tip with the charge text is shown.
            case R.id.btn_my_account:
                MineClickTracker.trackAccount();
                if (RoomAccountState.INSTANCE.hasBoundPhone(UserManager.getInstance().getUid())) {
                    openRecharge();
                } else {
                    RoomAccountState.INSTANCE.showBindPhoneTip(getContext(), getResources().getString(R.string.is_bind_phone_charge));
                }
                break;
            // While in a room, the toast replaces both navigation and tracking.
            case R.id.btn_my_gain:
                if (RoomManager.ins().isInRoom()) {
                    ToastUtils.show("\u9000\u51fa\u623f\u95f4\u624d\u53ef\u4ee5\u67e5\u770b\u6536\u76ca\u54e6");
                } else {
                    DMGT.openMyGain(getContext());
                    MineClickTracker.trackGain();
                }
                break;
            case R.id.btn_noble: {
                UserNobilityActivity.Companion.start(getContext());
                TrackUcNobleClick trackerData = new TrackUcNobleClick();
                Trackers.getInstance().sendTrackData(trackerData);
                break;
            }
            case R.id.btn_no_disturb:
                if (headView != null) {
                    headView.hideRedDot();
                }
                DMGT.startSettingMsgNoDisturb(getContext());
                MineClickTracker.trackNoDisturb();
                break;
            // Returns before tracking when no user has been loaded, because the privilege page is
            // given the user's select_verify_list.
            case R.id.btn_my_privilege:
                if (userModel == null) {
                    return;
                }
                MineClickTracker.trackPrivilege();
                DMGT.startPrivilege(getContext(), userModel.select_verify_list);
                break;
            case R.id.btn_friend_recall:
                FriendRecallActivity.open(getContext());
                Trackers.getInstance().sendTrackData(new TrackFriendRecallTabClick());
                break;
            case R.id.btn_my_room:
                roomHelper.open();
                break;
            case R.id.btn_my_favorite:
                DMGT.startMyFavorite(getContext());
                trackCollectionClick();
                break;
            case R.id.btn_my_score:
                MineExchangeActivity.Companion.start(getContext());
                MineClickTracker.trackScore();
                break;
            case R.id.btn_my_feedback: {
                WebKitParam param = new WebKitParam(ResourceUtils.getString(R.string.settings_feedback), H5Url.URL_HELP.getUrl());
                InKeWebActivity.openLink(getContext(), param);
                MineClickTracker.trackFeedback();
                break;
            }
            case R.id.btn_my_union: {
                WebKitParam param = new WebKitParam(H5Url.USER_ENTER_UNION.getUrl());
                param.setFrom("uc");
                InKeWebActivity.openLink(getContext(), param);
                MineClickTracker.trackUnion();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the collection-click event on ThreadUtil's executor instead of the calling thread.
     */
    private void trackCollectionClick() {
        ThreadUtil.INST.execute(() -> {
            TrackMytabCollectionClick trackerData = new TrackMytabCollectionClick();
            Trackers.getInstance().sendTrackData(trackerData);

        });
    }

    public void onEventMainThread(StatusEvent event) {
        if (event == null) {
            return;
        }
        int code = event.code;
    }

    /**
     * Any RefreshEvent reloads statistics; the event's contents are not read.
     */
    public void onEventMainThread(RefreshEvent event) {
        presenter.getViewModel().getUserStatisticInfo();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Falls back to the generic creation-failure text when the message is empty or the code is -1.
     * Example: (-1, "x") shows the generic text, while (5, "x") shows "x".
     */
    @Override
    public void onCreateRoomFailed(int code, String message) {
        if (TextUtils.isEmpty(message) || code == -1) {
            message = ResourceUtils.getString(R.string.live_createroom_failure);
        }
        ToastUtils.show(message);
    }

    /**
     * A null model does nothing. Otherwise it navigates into the room, and for a first creation it
     * also runs openChatAfterCreate on ThreadUtil's executor.
     */
    @Override
    public void onCreateRoomSuccess(LiveModel model, FromEntity entity) {
        if (model == null) {
            return;
        }

        DMGT.gotoRoom(getContext(), model, AppRuntime.INSTANCE.getLiveFrom());

        if (model.first_create) {
            ThreadUtil.INST.execute(() -> {
                openChatAfterCreate(model);
            });
        }
    }

    /**
     * Appending an empty string turns show_id into the text that TrackUtils.track takes, together
     * with the tag "my".
     */
    public static void openChatAfterCreate(LiveModel model) {
        TrackUtils.track(model.show_id + "", "my");
    }

    /**
     * An empty message shows nothing; otherwise a one-button dialog opens whose confirm only
     * dismisses it.
     */
    @Override
    public void showTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        DialogHelper.showOneButton(getContext(),
                ResourceUtils.getString(R.string.tip),
                msg,
                ResourceUtils.getString(R.string.known),
                new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A success result goes to setScoreVisible, and an error is logged and hides the score entry,
     * so a failed check never leaves it showing.
     */
    private void refreshExchangeSwitch() {
        SwitchNetManager.getInstance()
                .GiftWishUploadImageAdapter(this::setScoreVisible, this::onRefreshError);
    }

    private void onRefreshError(Throwable t) {
        IKLog.e("refreshExchangeSwitch error : " + t.getMessage());
        setScoreVisible(false);
    }

    /**
     * Calls cancel on the AppCompatButton service with "uc" and "click_charge", then sends a
     * first-recharge tracking event with enter "uc", stage "pub" and type "0".
     */
    private void openRecharge() {
        ServiceDirectory.get(AppCompatButton.class).cancel(getContext(), "uc", "click_charge");
        TrackPayFirstRecharge trackerData = new TrackPayFirstRecharge();
        trackerData.enter = "uc";
        trackerData.stage = "pub";
        trackerData.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(trackerData);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setAccountInfo(String bean, String diamond, int count, double cashAccountIncome) {

    }
}
