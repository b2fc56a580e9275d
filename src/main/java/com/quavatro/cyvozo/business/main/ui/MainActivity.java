/*
 * Main host screen: onCreate registers a connectivity receiver, stops at once if the app is
 * exiting, and otherwise dispatches a pending notification push once. It then asks for location
 * permission, hands the intent to MainActivityHelper, starts the pop dialog manager, builds the
 * main view and opens a live room if the intent carries one. Lifecycle callbacks forward to the
 * helper and PopDialogManager, send queued track data on start, and run a home watcher between
 * resume and pause. Permission results come back through InkePermission and are split by request
 * code: 100 for location, 1006 and 1101 for camera and audio.
 */
package com.quavatro.cyvozo.business.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.TabSwitchConfig;
import com.galleza.lovepiggy.LoginEvent;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.LocationPermissionRecorder;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.EnterRoomParams;
import com.galleza.lovepiggy.MainActivityHelper;
import com.galleza.lovepiggy.StartupTasks;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.MainPageContract;
import com.galleza.lovepiggy.OnTabCheckedListener;
import com.galleza.lovepiggy.PageOptions;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PushUtils;
import com.galleza.lovepiggy.UserSessionInitializer;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.PendingTrackQueue;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.AppStartHelper;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.PermissionGrantedEvent;
import com.galleza.lovepiggy.ViewFactory;
import com.galleza.lovepiggy.SdkLogReporter;
import com.galleza.lovepiggy.AppStatus;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;
import com.quavatro.cyvozo.business.main.presenter.PopDialogManager;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.business.main.ui.view.OpenNotifySwitchView;
import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.ui.NetWorkStateChangeReceiver;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.helper.HomeWatcher;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHostsNetMoni;
import com.quavatro.cyvozo.push.InkePushManage;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * Implements the main page contract for the helper, receives SDK log lines, and receives
 * permission results routed by InkePermission.
 */
@PageOptions(primary = true, secondary = true)
public class MainActivity extends CyvoZoBaseActivity implements MainPageContract, SDKToolkit.LogListener, InkePermission.PermissionCallbacks {

    /**
     * Static, so other code can read it without an instance; set true only after the exiting check
     * in onCreate passes, and reset in onDestroy.
     */
    public static boolean isActivityRunning;
    /**
     * A new watcher is built on every resume and stopped on pause, so each foreground stretch has
     * its own watcher.
     */
    private HomeWatcher homeWatcher;
    private NetWorkStateChangeReceiver netWorkStateReceiver;
    /**
     * Unsubscribed first thing in onDestroy, before the superclass teardown.
     */
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Built with this activity; it handles intents, the back-press exit decision, lifecycle
     * forwarding and the permission fail state.
     */
    private MainActivityHelper stateHelper = new MainActivityHelper(this);
    /**
     * Limits the LinkMeProcessor call to the first resume of this instance.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the exiting check, so the unregister in onDestroy still has a matching
        // registration when the activity finishes immediately.
        registerConnectivityReceiver();
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);

        // When the app is exiting, the rest of setup is skipped, including the flag and the main
        // view, but onDestroy still runs its cleanup.
        if (AppStatus.isExiting) {
            finish();
            return;
        }
        final Intent notifyIntent = getIntent();
        // The flag is cleared before the extras are read, so a push is dispatched at most once per
        // time the flag is set, and only for a logged-in user.
        if (notifyIntent != null && UserManager.getInstance().isLogin() && CyvozoLauncher.pushEnabled) {
            CyvozoLauncher.pushEnabled = false;
            final String pushMsg = notifyIntent.getStringExtra("msg");
            final InkePushType pushType = (InkePushType) notifyIntent.getSerializableExtra("pushType");
            IKLog.d("BaseActivity", "接收到通知栏消息 message:" + pushMsg + ",pushType:" + pushType + ",msgType=");
            // Needs both a push type and a non-empty message; otherwise the push is only logged.
            if (pushType != null && !TextUtils.isEmpty(pushMsg)) {
                NotifyPushCenter.dispatch(this, pushMsg, NotifyPushCenter.toChannel(pushType));
            }
        }

        // Request code 100 is the one onPermissionsGranted matches to notify AppStartHelper; when
        // LocationPermissionRecorder refuses, the request is skipped and only logged.
        if (!PermissionUtils.hasLocationPermissions()) {
            if (LocationPermissionRecorder.canRequest()) {
                InkePermission.requestPermissions(this, ResourceUtils.getString(R.string.apply_for_permission), 100, PermissionUtils.LOCATION);
            }else{
                IKLog.d("location permission","拒绝定位权限48小时内，直接跳过");
            }
        }

        // init runs before handleIntent so the helper is set up before it sees the launch intent.
        stateHelper.init();
        stateHelper.handleIntent(getIntent(), this);

        MainActivity.isActivityRunning = true;
        // The dialog manager is initialised from the intent flags before the view exists, and the
        // tab listener below calls into it.
        showStartupDialogs();
        initMainView();

        // Makes onSDKLog the receiver of SDK log lines.
        SDKToolkit.setLogListener(this);
        handleLiveIntent(getIntent());
        getSignatureSha1(this);
        StartupTasks.getInstance().run();
        // The notification prompt appears only when notifications are off and the switch view's
        // remain flag is not set.
        if (!PushUtils.isNotificationEnabled(this) && !OpenNotifySwitchView.isRemainOn()) {
            stateHelper.showOpenNotifyDialog(this);
        }
        UserSessionInitializer.INSTANCE.init(UserManager.getInstance().getUid());
    }

    private void showStartupDialogs() {
        boolean isFirstLogin = getIntent().getBooleanExtra("IS_FIRST_LOGIN", false);
        boolean isNeedRecommendRoomDialog = getIntent().getBooleanExtra("is_need_recommend_room_dialog", false);
        popDialogManager.init(isFirstLogin, isNeedRecommendRoomDialog);
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * e.g. digest bytes 0x0A, 0xFF give "0A:FF"; a 20-byte digest yields 59 characters. Returns
     * null if the package or the SHA1 algorithm is not found.
     */
    public static String getSignatureSha1(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            //签名转字节数组
            byte[] sign = packageInfo.signatures[0].toByteArray();
            //先获取SHA1算法的摘要，再使用摘要转字节
            byte[] byteSign = MessageDigest.getInstance("SHA1").digest(sign);
            //转为String
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteSign.length; i++) {
                // Masking with 0xff stops sign extension: byte -1 becomes "ff", not "ffffffff".
                String hex = Integer.toHexString(byteSign[i] & 0xff);
                hex = hex.toUpperCase(Locale.US);
                // Pads single-digit values, so 0x0A, which is "A" after upper-casing, becomes
                // "0A".
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex).append(":");
            }
            String str = sb.toString();
            // Drops the trailing colon left by the loop.
            return str.substring(0, str.length() - 1);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On a successful login, shows each of the notice, guide and reward pops that has not yet been
     * shown, in that order; failed logins do nothing.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.isSuccess()){
            if (!popDialogManager.isNoticePopShown()){
                popDialogManager.showNoticePop();
            }
            if (!popDialogManager.isGuidePopShown()){
                popDialogManager.showGuidePop();
            }

            if (!popDialogManager.isRewardPopShown()){
                popDialogManager.showRewardPop();
            }
        }
    }

    /**
     * 处理派发过伦的直播间意图；
     */
    private void handleLiveIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // The room is opened only when the extras hold a "live_info" parcelable.
        LiveParcelableParam parcelableParam = intent.getExtras().getParcelable("live_info");
        if (parcelableParam == null) {
            return;
        }
        final LiveModel live = parcelableParam.toLiveModel();
        // guide_room equal to 1 selects guide-room entry parameters; any other value uses
        // normal-room parameters.
        DMGT.gotoRoom(this, live, live.guide_room == 1 ? EnterRoomParams.INSTANCE.forGuideRoom() : EnterRoomParams.INSTANCE.forNormalRoom());
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Highest possible priority for this filter.
        intentFilter.setPriority(Integer.MAX_VALUE);
        netWorkStateReceiver = new NetWorkStateChangeReceiver();
        registerReceiver(netWorkStateReceiver, intentFilter);
    }

    private void unregisterConnectivityReceiver() {
        if (netWorkStateReceiver != null)
            unregisterReceiver(netWorkStateReceiver);
    }

    private void initMainView() {
        // If the factory returns null, no content view is set and the tab listener is never
        // attached.
        currentView = ViewFactory.createView(this, MainView.class, null);
        if (currentView == null) {
            return;
        }
        setContentView(currentView);
        currentView.onPageShow();
        ((MainView) currentView).setOnCheckedChangeListener(new OnTabCheckedListener() {
            @Override
            public void onTabChecked(int index, boolean isChecked) {
                // Index 1 is the second tab; its dialog is shown only when TabSwitchConfig allows
                // it.
                if (index == 1 && TabSwitchConfig.INSTANCE.shouldShowTabDialog()){
                    popDialogManager.onSecondTabSelected();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the helper sees a new intent; handleLiveIntent and the startup dialogs are not run
        // again here.
        stateHelper.handleNewIntent(intent, this);
    }

    @Override
    public void onMainEvent() {
        // empty body
    }
    @Override
    public void onBackPressed() {
        try {
            // Back proceeds only when the helper allows exiting; any exception from this path is
            // printed and swallowed.
            if (stateHelper.canExit()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is read once, so items queued while draining wait for the next start; the loop
        // also stops early if poll returns null.
        int size = PendingTrackQueue.INSTANCE.getQueue().size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            TrackHostsNetMoni trackHostsSpeed = PendingTrackQueue.INSTANCE.getQueue().poll();
            if (trackHostsSpeed == null) {
                return;
            }
            Trackers.getInstance().sendTrackData(trackHostsSpeed);
        }
    }

    @Override
    public void onResume() {
        IKLog.d(" MainActivity onresume--> currentview= " + currentView);
        super.onResume();
        stateHelper.onResume();
        // Replaces the previous watcher, which onPause has already stopped.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.startWatch();

        if (firstResume) {
            LinkMeProcessor.INSTANCE.onMainPageResume(this);
            firstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stateHelper.onPause();
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so this manager is ready when
     * showStartupDialogs uses it.
     */
    PopDialogManager popDialogManager = new PopDialogManager(this);


    @Override
    public void onDestroy() {
        retryHelper.unsubscribe();
        super.onDestroy();
        popDialogManager.release();
        MainActivity.isActivityRunning = false;
        stateHelper.onDestroy();
        // Clears every pending callback and message so none runs on the destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterConnectivityReceiver();
    }

    @Override
    public void showExitTip() {
        // Passes 0 as the toast's second argument.
        ToastUtils.show(ResourceUtils.getString(R.string.tip_base_exit), 0);
    }



    public void firstInMainPage(View admailImage) {
    }

    @Override
    public void onSDKLog(final String log) {
        // Empty log lines are dropped; reporter exceptions are printed so the SDK callback does
        // not throw.
        if (StringUtils.isEmpty(log)) {
            return;
        }
        try {
            SdkLogReporter.report(log, "", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (CollectionUtils.isEmpty(perms)) return;
        // Codes 1006 and 1101 are treated alike: the event is posted only when camera or audio was
        // granted and InkePermission confirms the whole camera-and-audio set.
        if ((requestCode == 1006 || requestCode == 1101) && (perms.contains("android.permission.CAMERA") || perms.contains("android.permission.RECORD_AUDIO"))&& InkePermission.hasPermissions(PermissionUtils.CAMERA_AND_AUDIO)) {
            EventBus.getDefault().post(new PermissionGrantedEvent(requestCode));
        }
        // Matches the location request made in onCreate with code 100.
        if (requestCode == 100 && (perms.contains("android.permission.ACCESS_FINE_LOCATION") || perms.contains("android.permission.ACCESS_COARSE_LOCATION"))&& InkePermission.hasPermissions(PermissionUtils.LOCATION)) {
            AppStartHelper.INSTANCE.onAppStartPermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (CollectionUtils.isEmpty(perms)) {
            return;
        }
        /*记录 设置为关闭位置信息*/
        if (perms.contains("android.permission.ACCESS_FINE_LOCATION") || perms.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            // A location denial is recorded for any request code, through the same recorder
            // onCreate checks before asking.
            LocationPermissionRecorder.recordDenied();
        }

        // For codes 1006 and 1101 only the standard camera and audio message is shown, and the
        // return skips the fail-state handling below.
        if (requestCode == 1006 || requestCode == 1101) {
            if (perms.contains("android.permission.CAMERA") || perms.contains("android.permission.RECORD_AUDIO")) {
                PermissionUtils.showPermissionDialog(this, PermissionUtils.getCameraAndAudioPermissionMessage(this), "取消", false);
            }
            return;
        }
        // Fail states 1 and 2 show the standard message, 3 shows the never-ask message, and any
        // other value shows nothing.
        int failChancelTime = stateHelper.getPermissionFailState();
        if ((perms.contains("android.permission.CAMERA") || perms.contains("android.permission.RECORD_AUDIO"))) {

            if (failChancelTime == 1) {
                PermissionUtils.showPermissionDialog(this, PermissionUtils.getCameraAndAudioPermissionMessage(this), "取消", false);
            }
            else if (failChancelTime == 3) {
                PermissionUtils.showPermissionDialog(this, PermissionUtils.getCameraAndAudioNeverAskMessage(this), "取消", false);
            }
            else if (failChancelTime == 2) {
                PermissionUtils.showPermissionDialog(this, PermissionUtils.getCameraAndAudioPermissionMessage(this), "取消", false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes this activity as the callbacks, so results come back through onPermissionsGranted
        // and onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
