/*
 * Hosts a voice room in an endless vertical pager, where one AudioRoomFragment is moved from page
 * to page and told to switch rooms as the user swipes. onCreate reads the entered LiveModel from
 * the intent's "bundle_extra" bundle, builds the pager with scrolling off and requests a room
 * list. onRoomList stores that list, sets pageBase and pageOffset and turns paging on.
 * onPageSelected turns the raw page index into targetPosition, and the page transformer, once a
 * new page settles, tracks the stay in the old room and passes the chosen room to onRoomChanged,
 * which RoomEnterEvent posts also use. Lifecycle callbacks toggle RoomWindowState's hidden flag
 * and the floating window, and onDestroy releases listeners, the request and SDK state.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.AppInitializer;
import com.galleza.lovepiggy.AppLifecycle;
import com.galleza.lovepiggy.DebugConfig;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.FloatingViewHelper;
import com.galleza.lovepiggy.FloatingWindowController;
import com.galleza.lovepiggy.FloatingWindowManager;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageListener;
import com.galleza.lovepiggy.NetworkStateEvent;
import com.galleza.lovepiggy.ActivityTracker;
import com.galleza.lovepiggy.ResUtil;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.RoomEnterEvent;
import com.galleza.lovepiggy.RoomFeatureEvent;
import com.galleza.lovepiggy.RoomStatus;
import com.galleza.lovepiggy.RoomWindowState;
import com.galleza.lovepiggy.RxSchedulers;
import com.galleza.lovepiggy.FloatingRoomManager;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.LeaveRoomTracker;
import com.galleza.lovepiggy.ZegoAppConfig;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseActivity;
import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.VerticalViewPager;
import com.quavatro.cyvozo.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 语音房 Activity，使用竖向 ViewPager 承载房间页面。
 */
@PageConfig(fullScreen = true)
public class AudioRoomActivity extends AudioRoomBaseActivity {

    /**
     * Static, so it is shared by every instance; within this class it is only read, in
     * applyLiveModel, where it is passed to switchRoom.
     */
    public static boolean cancelFlag = false;
    /**
     * Container of the page that last settled at position 0; the fragment's view is moved into it
     * on each page change.
     */
    FrameLayout pageContainer;
    //翻页后，是否已经添加了RoomFragment
    private boolean pageInitialized = false;
    //网络是否不可用，默认可用
    private boolean networkUnavailable = false;
    /**
     * Parsed from the intent's "live_info" in onCreate; when it yields no LiveModel the activity
     * finishes.
     */
    LiveParcelableParam liveParam;
    /**
     * Set to 1 or 2 from the request code in onActivityResult, then read by the shareListener
     * callbacks that follow.
     */
    private int shareTarget;
    /**
     * One fragment for the activity's whole life; it gets roomBundle as arguments in onCreate and
     * on restore, and is added to a page only once.
     */
    private AudioRoomFragment roomFragment = AudioRoomFragment.newInstance();
    /**
     * Filled only by onRoomList; while it is empty onPageSelected ignores page changes and a
     * return to portrait leaves paging off.
     */
    private ArrayList<LiveModel> roomList = new ArrayList<>();
    //当前页对应的直播间模型
    private LiveModel pendingLiveModel;

    /**
     * Holds the room-list subscription so onDestroy can release it with the page.
     */
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Whether the content background was made transparent during the current drag; cleared when
     * scrolling goes idle.
     */
    private boolean backgroundSet = false;
    private FragmentManager fragmentManager;
    private VerticalViewPager viewPager;
    private RoomPagerAdapter pagerAdapter;
    /**
     * Index of the entered room in roomList plus the list size; stays 0 until the list arrives.
     */
    private int pageOffset = 0;
    /**
     * False until the first onRoomChanged, so the applyLiveModel call in onCreate only records the
     * model and does not call switchRoom.
     */
    private boolean roomReady = false;
    private LiveModel currentLiveModel;
    /**
     * Starts at 0x7ffff to match the pager's starting item and is updated in onPageSelected.
     */
    private int currentPageIndex = -1;
    /**
     * Room index before wrapping; -1 until a page is selected with a non-empty roomList, in which
     * case transformPage falls back to the first room.
     */
    private int targetPosition = -1;
    /**
     * Starts at 0 so the first settle at 0x7ffff differs from currentPageIndex and adds the
     * fragment.
     */
    private int lastPageIndex = 0;
    /**
     * Starting page index modulo the list size, subtracted in onPageSelected so the start page
     * maps to the entered room.
     */
    private int pageBase = 0;
    /**
     * Previous scroll state, kept to spot the IDLE to DRAGGING change.
     */
    private int scrollState = 0;
    /**
     * When true, enableScroll does nothing; onRoomChanged resets it to false.
     */
    private boolean transitionLocked = false;
    private Bundle roomBundle;
    private View contentView;
    /**
     * Time in milliseconds the current room was entered; the stay reported to LeaveRoomTracker is
     * measured from it.
     */
    private long enterTime;
    /**
     * Only adds "start_time"; callers must also put a "bundle_extra" bundle holding "live_info",
     * or onCreate finishes the activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context,AudioRoomActivity.class);
        intent.putExtra("start_time", System.currentTimeMillis());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity_room);
        enterTime = System.currentTimeMillis();
        // The floating window stays hidden while this screen is up; onPause may show it again.
        hideFloatingWindow();
        AppLifecycle.instance().setActive(false);
        RoomWindowState.getInstance().setHidden(false);
        Intent intent = getIntent();
        if (intent != null) {
            roomBundle = intent.getBundleExtra("bundle_extra");
            // Without the bundle or a parsable "live_info" there is no room to show, so the
            // activity closes before any views are built.
            if (roomBundle == null) {
                finish();
                return;
            }
            liveParam = roomBundle.getParcelable("live_info");
            if (liveParam != null) {
                pendingLiveModel = liveParam.toLiveModel();
                currentLiveModel = pendingLiveModel;
            }
            if (pendingLiveModel == null) {
                finish();
                return;
            }
        }
        initViews();
        registerPhoneListener();
        ZegoKeeper.setZegoAppInfo(3085720566L, ZegoAppConfig.APP_SIGN);
        IKLog.d("samzz mVideoManager = ClubManagerInstance.getInstance().getVideoManager();;");
        // roomReady is still false here, so this only sets currentLiveModel and turns paging off
        // when pub_stat is 0.
        applyLiveModel(pendingLiveModel);

        IKLog.d("enter from: " + currentLiveModel.fromEntity.getSource() +  ","
                + currentLiveModel.fromEntity.getCode());
        // The entered room's source and fromUid are kept on RoomManager; LeaveRoomTracker later
        // reads the source from there.
        RoomManager.ins().from = currentLiveModel.fromEntity;
        RoomManager.ins().fromUid = currentLiveModel.fromUid;

        if (roomBundle != null) {
            // The fragment receives CAN_SCROLL false in its arguments, because paging is owned by
            // this activity's pager.
            roomBundle.putBoolean("CAN_SCROLL",false);
        }
        if (roomFragment != null) {
            roomFragment.withArguments(roomBundle);
        }
        // In the test environment the Zego and KRNS SDKs are switched to test settings before SDK
        // logging starts.
        if (DebugConfig.isTestEnv()) {
            ZegoKeeper.setZegoTestEnv(true);
            SDKToolkit.setKrnsEnv(1);
        }
        VideoManager.startSDKLog();
        AppInitializer.getInstance().init();
        // The rooms to page through are the home's recommended rooms (App/api/link/room_all, the
        // list the rooms are entered from); the request is dropped with the page.
        retryHelper.add(new HomeHeadRecommendModelImpl().cancelAll(30, 0, 0, 1)
                .compose(RxSchedulers.<HomeHeadRecommendResultModel>applySchedulers())
                .subscribe(this::onRoomList, e -> IKLog.d("AudioRoomActivity room list: " + e)));
    }

    /**
     * A null or empty result leaves roomList empty, so paging stays disabled.
     */
    private void onRoomList(HomeHeadRecommendResultModel result) {
        if (result == null || ListUtils.isEmpty(result.lives)) {
            return;
        }
        // Every fetched room takes the entered room's fromEntity, so later leave and enter
        // tracking keeps the same source.
        for (LiveModel live : result.lives) {
            live.fromEntity = currentLiveModel.fromEntity;
        }
        roomList.addAll(result.lives);
        // The start page stands for the entered room (its index, -1 when the list lacks it) and
        // its neighbours for the rooms beside it; adding the size keeps the index from going below 0.
        pageBase = viewPager.getCurrentItem() % roomList.size();
        pageOffset = roomList.indexOf(currentLiveModel) + roomList.size();
        // Example: 30 rooms with the entered room at index 4 gives pageBase 524287 % 30 = 7 and
        // pageOffset 34; swiping to page 524288 then gives targetPosition 524315, and 524315 % 30
        // = 5, the room after it.
        enableScroll();
    }

    /**
     * Called by the base onCreate before the layout is set; the pager is built by initViews once
     * the room bundle has been read.
     */
    @Override
    public void initView() {
    }

    //初始化VerticalViewPager
    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        contentView = findViewById(android.R.id.content);
        setupViewPager();
    }


    /**
     * 初始化VerticalViewPager
     */
    private void setupViewPager() {

        viewPager = findViewById(R.id.vertical_viewpager);
        // Keeps one page built on each side of the current one, so a neighbour container exists
        // before it settles.
        viewPager.setOffscreenPageLimit(1);
        // Paging stays off until onRoomList has a list to page through.
        viewPager.setCanScroll(false);//初始时，不可滑动翻页
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            private int lastId;

            @Override
            public void transformPage(View view, float position) {
                int nextViewId = view.getId();
                lastId = nextViewId;
                // Only the page that lands at position 0 does any work; pages above and below are
                // ignored.
                if (position < 0 && nextViewId != currentPageIndex) {
                    //上一页，目前未使用
                } else if (position == 0) {
                    // lastPageIndex is updated at the end of this block, so the block runs once
                    // per settled page change, not on every transform call.
                    if (lastPageIndex != currentPageIndex) {
                        pageContainer = (FrameLayout) view;
                        // The single roomFragment is added only once, into the first settled
                        // page's container. Later page changes move its view into the page now in
                        // view (the pager drops the pages away from it) and switch the room it shows.
                        if (!pageInitialized) {
                            fragmentManager.beginTransaction()
                                    .add(pageContainer.getId(), roomFragment)
                                    .commitAllowingStateLoss();
                            pageInitialized = true;
                        } else {
                            // The view is detached from the old page's container before being
                            // added to the new one, since a view can have only one parent.
                            View roomView = roomFragment.getView();
                            if (roomView != null) {
                                ((ViewGroup) roomView.getParent()).removeView(roomView);
                                pageContainer.addView(roomView);
                            }
                            if (!ListUtils.isEmpty(roomList)) {
                                if(pendingLiveModel != null && pendingLiveModel.creator != null){
                                    // The stay is reported in whole seconds, e.g. 95,400 ms since
                                    // enterTime gives 95.
                                    if (enterTime > 0){
                                        LeaveRoomTracker.track(pendingLiveModel.id,pendingLiveModel.creator.id,(System.currentTimeMillis()-enterTime)/1000,RoomManager.ins().from.getSource(),pendingLiveModel.token);
                                    }else {
                                        LeaveRoomTracker.track(pendingLiveModel.id,pendingLiveModel.creator.id,0,RoomManager.ins().from.getSource(),pendingLiveModel.token);
                                    }

                                }
                                if (targetPosition != -1) {
                                    // The modulo wraps the large page index into roomList, so
                                    // paging runs through the list in a loop in both directions.
                                    pendingLiveModel = roomList.get(targetPosition%roomList.size());
                                } else {
                                    pendingLiveModel = roomList.get(0);
                                }
                                if (pendingLiveModel != null) {
                                    // Pending tracking events are flushed before the room switch
                                    // so they are sent for the room being left.
                                    Trackers.getInstance().flush();
                                    onRoomChanged(pendingLiveModel);
                                    if (roomFragment != null) {
                                        // resetEnterTime is called after onRoomChanged, so the
                                        // fragment's stay timer restarts for the new room.
                                        roomFragment.resetEnterTime();
                                    }
                                }
                            }
                        }
                        lastPageIndex = currentPageIndex;
                    }
                } else if (position > 0) {
                    // 下一页，暂不处理
                }
            }
        });
        // Every page is a fresh empty container; the room content comes only from the moved
        // fragment view.
        pagerAdapter = new RoomPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(0);
        // 从中间位置开始，便于上下翻页
        viewPager.setCurrentItem(0x7ffff, false);
        currentPageIndex = 0x7ffff;
    }

    @Override
    public void onSaveInstanceState(Bundle save) {
        // Only the current room is saved, under the same "live_info" key the intent uses.
        save.putParcelable("live_info", new LiveParcelableParam(currentLiveModel));
        super.onSaveInstanceState(save);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //直播间WebView可见时，自行处理QQ分享的回调
        if (roomFragment != null && roomFragment.isCampaignDialogShowing()) {
            IKLog.i("AudioRoomActivity", "onActivityResult() 直播间WebView可见");

            // Of all results, only these two request codes are forwarded to the Tencent SDK,
            // mapped to shareTarget 1 and 2 for the campaign panel.
            if (requestCode == 10103 || requestCode == 10104) {
                shareTarget = requestCode == 10103 ? 1 : 2;

                IKLog.i("AudioRoomActivity", "onActivityResult() " + (requestCode == 10103 ? "QQ分享" : "QQ空间分享"));

                Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
                // handleResultData runs only on RESULT_OK; the onActivityResultData call above is
                // made for every result code.
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, shareListener);
                }
            }
        } else {
            // Any result the campaign dialog does not take goes to the global share client.
            ShareClients.getGlobalShareClient().handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    public IUiListener shareListener = new IUiListener() {
        // Time of the last accepted onComplete; -1 means none yet.
        private long lastCompleteTime = -1;
        @Override
        public void onCancel() {
            notifyShareResult(false, shareTarget);
            ToastUtil.show(ResUtil.getString(R.string.share_cancel));
        }

        @Override
        public void onComplete(Object arg0) {
            long now = System.currentTimeMillis();
            // Repeat completions within 300 ms are dropped, e.g. calls at 1000 and 1200 ms give
            // one success toast and one panel update.
            if (-1 != lastCompleteTime && now - lastCompleteTime < 300) {
                return;
            }
            lastCompleteTime = System.currentTimeMillis();
            notifyShareResult(true, shareTarget);
            ToastUtil.show(ResUtil.getString(R.string.share_success));
        }

        @Override
        public void onError(UiError arg0) {
            notifyShareResult(false, shareTarget);
            ToastUtil.show(ResUtil.getString(R.string.share_failure));
        }
    };

    /**
     * Passes the share outcome and target to the fragment's campaign panel.
     */
    private void notifyShareResult(boolean success, int shareTarget) {
        if (roomFragment != null) {
            roomFragment.updateCampaignPanel(success, shareTarget);
        }
    }

    private MessageListener phoneListener = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            IKLog.d("phoneListener:isInRoom:: %s", RoomManager.ins().isInRoom);
            switch (what) {
                // The phoning flag is set or cleared only while RoomManager says the user is in a
                // room.
                case 3030:
                    if (RoomManager.ins().isInRoom) {
                        RoomManager.ins().isPhoning = true;
                    }
                    break;
                case 3031:
                    if (RoomManager.ins().isInRoom) {
                        RoomManager.ins().isPhoning = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void registerPhoneListener() {
        MessageDispatcher.instance().register(3030, phoneListener);
        MessageDispatcher.instance().register(3031, phoneListener);
        // Also registers the activity for its onEventMainThread handlers; the check prevents a
        // second registration.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    /**
     * Called from onDestroy; it removes both dispatcher registrations and the EventCenter
     * registration.
     */
    private void unregisterPhoneListener() {
        MessageDispatcher.instance().unregister(3030, phoneListener);
        MessageDispatcher.instance().unregister(3031, phoneListener);
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle save) {
        // The fragment's arguments are set before the base restore; any exception from either call
        // is printed and swallowed.
        try {
            roomFragment.withArguments(roomBundle);
            super.onRestoreInstanceState(save);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLiveModel(LiveModel model) {
        if (model == null) {
            return;
        }
        this.currentLiveModel = model;
        // A pub_stat of 0 turns paging off.
        if (model.pub_stat == 0) {
            disableScroll();
        }
        // Before the first onRoomChanged this only records the model; afterwards the fragment is
        // told to switch to it.
        if (roomReady && roomFragment != null) {
            roomFragment.switchRoom(model, cancelFlag);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getBundleExtra("bundle_extra");
        // An intent without a bundle or a parsable room is ignored, leaving the current room in
        // place.
        if (bundle == null) {
            return;
        }
        LiveModel model = null;
        LiveParcelableParam liveParam;
        liveParam = bundle.getParcelable("live_info");
        if (liveParam != null) {
            model = liveParam.toLiveModel();
        }
        if (model == null) {
            return;
        }
        String currentRoomId = FloatingRoomManager.getInstance().getRoomId();
        // Entering the room that the floating window already shows only gives a toast.
        if (!TextUtils.isEmpty(currentRoomId) && currentRoomId.equals(model.id)) {
            //跳转至已经在观看的直播间
            IKLog.d("onNewIntent", "超快速进入当前悬浮窗的直播间" +
                    "-roomId：" + currentRoomId +
                    "-from：" + model.fromEntity.getSource(), new Object[0]);
            ToastUtil.show("已是当前房间");
            return;
        }
        RoomEnterEvent enterEvent = new RoomEnterEvent(model.channel_id, model);
        // Posting the event instead of switching here routes the new room through
        // onEventMainThread(RoomEnterEvent) on this activity.
        EventCenter.getInstance().post(enterEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the room window hidden; onResume clears the mark.
        RoomWindowState.getInstance().setHidden(true);
        if (canShowFloating()) {
            showFloatingWindowIfNeeded();
        }
        AppLifecycle.instance().markPaused();
    }

    private void showFloatingWindowIfNeeded() {
        // The floating window is only shown while ActivityTracker reports the app in the
        // foreground.
        if (ActivityTracker.INSTANCE.isForeground()) {
            FloatingWindowController.instance().setVisible(true);
        }
    }

    private void hideFloatingWindowIfNeeded() {
        hideFloatingWindow();
    }

    private void hideFloatingWindow() {
        FloatingWindowController.instance().setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        RoomWindowState.getInstance().setHidden(false);
        if (canShowFloating()) {
            hideFloatingWindowIfNeeded();
        }
    }


    /**
     * Returns true when any step of the intent, bundle, parameter or source is missing, and
     * otherwise only when the source is not the registry's unknown entity.
     */
    private boolean isNotFromDefault() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        Bundle bundle = intent.getBundleExtra("bundle_extra");
        if (bundle == null) {
            return true;
        }
        LiveParcelableParam liveParam = bundle.getParcelable("live_info");
        if (liveParam == null) {
            return true;
        }
        FromEntity fromEntity = liveParam.fromEntity;
        if (fromEntity == null) {
            return true;
        }
        return !fromEntity.equals(FromEntityRegistry.INSTANCE.getUnknown());
    }
    private boolean canShowFloating() {
        // Always true, so the floating-window branches in onPause and onResume always run.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are dropped first so no message or event reaches this activity while it tears
        // down.
        unregisterPhoneListener();
        if (roomFragment != null && !ActivityTracker.INSTANCE.isForeground()) {
            roomFragment.refreshLinkState();
        }
        if (roomFragment != null) {
            roomFragment.releaseLinkManager();
        }
        retryHelper.release();

        RoomWindowState.getInstance().setHidden(true);
        FloatingWindowManager.instance().dismissAll();
        DMGT.checkRestart(this);
        // Pending handler messages are removed so none run after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (contentView != null) {
            contentView.setBackgroundResource(0);
        }
        VideoManager.stopSDKLog();
        // The two branches below are exclusive: the Zego SDK is released only in the background,
        // and the floating view is shown only in the foreground.
        if (!ActivityTracker.INSTANCE.isForeground()) {
            ZegoKeeper.releaseZegoSDK();
        }
        if (ActivityTracker.INSTANCE.isForeground()) {
            // The floating view needs a room with a creator; otherwise onDestroy returns here.
            if (pendingLiveModel == null) {
                return;
            }
            if (pendingLiveModel.creator == null) {
                return;
            }
            FloatingViewHelper.show("" + pendingLiveModel.show_id);
            IKLog.d("FloatingView", "FloatingView is show！", new Object[0]);
            IKLog.d("FloatingView", "showId:" + pendingLiveModel.show_id, new Object[0]);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // isInRoom is cleared on every finish, including the early finishes in onCreate.
        RoomManager.ins().isInRoom = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onExitAnimation() {
        // Rooms entered from the unknown source exit with the empty animation; others slide in
        // from the right.
        if (!isNotFromDefault()) {
            overridePendingTransition(
                    R.anim.empyt_anim, R.anim.empyt_anim);
            return;
        }
        overridePendingTransition(
                R.anim.slide_right_in, R.anim.empyt_anim);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        boolean isPortrait = false;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Landscape goes full screen with paging off; portrait restores the window flags and turns
        // paging back on only when a room list exists.
        if (!isPortrait) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (roomFragment != null) {
                try {
                    disableScroll();
                    roomFragment.setFullScreen(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            try {
                if (!ListUtils.isEmpty(roomList)) {
                    enableScroll();
                }
                if (roomFragment != null) {
                    roomFragment.setFullScreen(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(NetworkStateEvent state) {
        // A loss always gives a toast, but a reconnect gives a toast and refreshes the link state
        // only after a recorded loss.
        if (!state.isAvailable()) {
            //网络不可用
            networkUnavailable = true;
            ToastUtil.show("无网络连接，请检查网络设置");
        } else {
            if (networkUnavailable) {
                ToastUtil.show("网络已连接");
                networkUnavailable = false;
                if (roomFragment != null) {
                    roomFragment.refreshLinkState();
                }
            }
        }
    }

    public void onEventMainThread(RoomFeatureEvent featureEvent) {
        if (featureEvent == null) {
            return;
        }
        // Feature events are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (roomFragment != null) {
            roomFragment.refreshLinkState();
        }
    }

    public void onEventMainThread(AppStatusEvent event) {
        if (event == null) {
            return;
        }
        // Copies the app's foreground state into RoomStatus.
        RoomStatus.instance().setAppForeground(event.isForeground());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; the fragment decides how to leave, and finish runs
        // directly only when no fragment exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roomFragment != null){
                roomFragment.handleBackPressed();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRoomChanged(LiveModel newModel) {
        // The hidden flag is set for the teardown and cleared again afterwards, so the leave steps
        // run while the window counts as hidden.
        RoomWindowState.getInstance().setHidden(true);
        // Restarting the timer here makes the next LeaveRoomTracker stay refer to this room.
        enterTime = System.currentTimeMillis();
        RoomManager.ins().clearRunData();
        if (roomFragment != null) {
            roomFragment.reportStay();
            roomFragment.clearSpine();
            // The fragment reports its stay and leaves the old room before RoomStatus is cleared
            // and the new room applied.
            roomFragment.onLeaveRoom();
        }
        RoomStatus.instance().clear();
        RoomWindowState.getInstance().setHidden(false);
        // roomReady is set before applyLiveModel, so the fragment is always told to switch on this
        // path.
        roomReady = true;
        transitionLocked = false;
        if (newModel != null) {
            applyLiveModel(newModel);
        }
    }

    private void enableScroll() {
        if (transitionLocked) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCanScroll(true);
        }
    }

    private void disableScroll() {
        if (viewPager != null) {
            viewPager.setCanScroll(false);
        }
    }

    public void onEventMainThread(RoomEnterEvent state) {
        if (state == null) {
            return;
        }
        LiveModel model = state.liveModel;
        // A null model still runs the leave steps in onRoomChanged but reports nothing.
        if (model != null) {
            pendingLiveModel = model;
        }
        onRoomChanged(model);

        if (model != null) {
            // A first_create room gets an extra report before the usual enter report.
            if (model.first_create) {
                FloatingViewHelper.reportFirstCreate("" + model.show_id, model.fromEntity.getName());
            }
            FloatingViewHelper.report("" + model.show_id, model.fromEntity.getName());
        }
    }

    /**
     * Gives a very large page count, so paging looks endless while room indices wrap by modulo.
     */
    static class RoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 足够大的页数，用于循环翻页
            return 0x000fffff;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout layout = new FrameLayout(container.getContext());
            // The generated id lets the fragment transaction target this container and marks the
            // page in transformPage.
            layout.setId(View.generateViewId());
            container.addView(layout);

            return layout;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's container when the pager drops it.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Before the room list arrives, page changes are not recorded.
            if (ListUtils.isEmpty(roomList)) {
                return;
            }
            currentPageIndex = position;
            // pageOffset and pageBase shift the raw page index before it is wrapped by
            // roomList.size() in transformPage; onRoomList sets them.
            targetPosition = position + pageOffset - pageBase;
        }

        /**
         * On each drag the content background is made transparent once, and the flag is reset when
         * scrolling goes idle.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // hideChatInput runs only on an IDLE to DRAGGING transition, not on every DRAGGING
            // callback.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_IDLE
                    && roomFragment != null) {
                roomFragment.hideChatInput();
            }
            scrollState = state;

            if (contentView == null) {
                return;
            }
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    if (!backgroundSet) {
                        contentView.setBackgroundResource(R.drawable.transparent_drawable);
                        backgroundSet = true;
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    if (!backgroundSet) {
                        contentView.setBackgroundResource(R.drawable.transparent_drawable);
                        backgroundSet = true;
                    }
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    if (backgroundSet) {
                        backgroundSet = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
