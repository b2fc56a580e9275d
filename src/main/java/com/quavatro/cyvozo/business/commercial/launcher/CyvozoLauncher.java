/*
 * Gates app startup behind the privacy agreement, domain setup and a storage/phone permission
 * step, then sends the user to login or to MainActivity. After privacy is accepted, initDomain
 * either waits for DomainCallback or goes straight to requestStartPermissions. Granted, denied and
 * already-held permissions all end in afterPermissionGranted, which checks the deep link, starts
 * components, preloads once and navigates. One main-looper handler holds delayed work such as the
 * process kill after a domain failure; finish, onDestroy, onClick and the not-ready domain branch
 * clear it.
 */
package com.quavatro.cyvozo.business.commercial.launcher;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.DomainPreparedCallback;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.FeedPreloader;
import com.galleza.lovepiggy.HomePreloader;
import com.galleza.lovepiggy.LaunchConfig;
import com.galleza.lovepiggy.LauncherState;
import com.galleza.lovepiggy.LinkTracker;
import com.galleza.lovepiggy.LinkUtils;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.LogPaths;
import com.galleza.lovepiggy.LogUploader;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PrivacyState;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.ResultWrapper;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.SessionHolder;
import com.galleza.lovepiggy.StartupHelper;
import com.galleza.lovepiggy.StartupTracker;
import com.galleza.lovepiggy.SwitchManager;
import com.galleza.lovepiggy.ThemeConfig;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserRepository;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.login.ui.dialog.PrivacyDialog;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFlashClick;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.tracker.Trackers;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

@LaunchConfig(enabled = true)
public class CyvozoLauncher extends CyvoZoBaseActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    private ImageView flashImage;
    /**
     * Main-looper handler for delayed work; removeCallbacksAndMessages(null) here cancels a
     * pending killAllProcesses as well as anything else queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public static boolean autoJump = true;
    /**
     * Wall-clock milliseconds of the latest flash image tap, kept statically so it outlives this
     * activity.
     */
    public static long lastFlashClickTime;
    /**
     * When true, gotoMain passes the launching intent through handlePushIntent before forwarding
     * it.
     */
    public static boolean pushEnabled;
    /**
     * Set when the app must start again through the launcher; DMGT.checkRestart then restarts it
     * once no activity is left.
     */
    public static boolean needRestart;
    /**
     * True from issuing the system permission request until its result arrives; while set,
     * gotoMain returns without navigating.
     */
    private boolean permissionRequested = false;

    /**
     * Holds the notify-switch subscription so onDestroy can dispose it if the launcher goes away
     * mid-request.
     */
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Set after the first full preload, so a repeated afterPermissionGranted call skips the
     * preloads and only navigates.
     */
    private boolean preloaded = false;

    /**
     * Stores the switch as true only when the call succeeded and the model's dm_error is 0, so
     * requestNotifySwitch stops sending the request on later launches.
     */
    private ResultCallback<ApiResult<BaseModel>> followCallback = new ResultCallback<ApiResult<BaseModel>>() {
        @Override
        public void call(ApiResult<BaseModel> result) {
            if (result.success) {
                BaseModel model = result.getData();
                if (model != null && model.dm_error == 0) {
                    SwitchManager.getInstance().putBoolean("LAUNCHER_REQ_FOLLOWING_SWITCH", true);
                    SwitchManager.getInstance().refresh();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A MAIN/LAUNCHER start that is not the task root means the app task already exists, so
        // this extra launcher closes instead of stacking on top of it.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.launcher);
        // No domain or network setup happens before the privacy agreement; the dialog's confirm
        // path calls initDomain later.
        if (PrivacyState.isAgreePrivacy()) {
            initDomain();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * With no usable domain, pending handler work is dropped and DomainCallback continues the
     * launch once domains are prepared. Otherwise requestStartPermissions is posted to the decor
     * view so it runs after the current layout pass instead of inside onCreate.
     */
    private void initDomain() {
        if (!DomainManager.getInstance().domainAvailable()) {
            if (this.handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            DomainManager.getInstance().setPrepareCallback(new DomainCallback(this));
        } else {
            getWindow().getDecorView().post(this::requestStartPermissions);
        }

        // The domain refresh is stopped and started again on every call, whichever branch ran
        // above.
        DomainManager.getInstance().stopRefreshDomain();
        DomainManager.getInstance().startRefreshDomain();

        Log.i("CyvozoLauncher", "[launcher ] onCreate");
        // Only assigned here, so on the privacy-dialog path it stays null until confirm; onDestroy
        // null-checks it.
        this.flashImage = findViewById(R.id.img_flash);

        StartupTracker.INSTANCE.trackLaunch();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Disposes only a helper that is not already disposed. The bitmap is cleared after
        // super.onDestroy.
        if (retryHelper != null && !retryHelper.isDisposed()) {
            retryHelper.dispose();
        }
        super.onDestroy();
        if (flashImage != null) {
            flashImage.setImageBitmap(null);
        }
    }

    @Override
    public void finish() {
        // Clears queued handler work whenever the launcher closes, including a scheduled process
        // kill.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }


    /**
     * 请求启动权限
     */
    private void requestStartPermissions() {
        // Permissions already held go straight on; otherwise only the still-denied subset of
        // STORAGE_AND_PHONE is requested. The request runs from the rationale's confirm with
        // request code 100. When no dialog is needed, the launch is treated as a denial with
        // request code 1; the log text marks this as the case of an earlier refusal less than 48
        // hours old.
        if (!PermissionUtils.hasStoragePermissions()) {
            final String[] permissions = PermissionUtils.filterDeniedPermissions(this, PermissionUtils.STORAGE_AND_PHONE);

            if (PermissionUtils.needsDialog()) {
                PermissionUtils.showRationale(this, PermissionUtils.getDialogMessage(), () -> {
                    if (permissions != null && permissions.length > 0) {
                        // Set before the request so a navigation attempt during the system dialog
                        // is held back in gotoMain.
                        permissionRequested = true;
                        BuglyLog.i("CyvozoLauncher", "[launcher ] request Permission: " + Arrays.toString(permissions));
                        InkePermission.requestPermissions(CyvozoLauncher.this, ResourceUtils.getString(R.string.apply_for_permission), 100, permissions);
                    }
                    return null;
                });
            } else {
                IKLog.d("start permission", "拒绝启动权限未够48小时，自动走拒绝权限",
                        new Object[0]);
                // Request code 1 tells onPermissionsDenied that no real request was made, so no
                // new denial is recorded.
                onPermissionsDenied(1, Arrays.asList(permissions));
            }
        } else {
            afterPermissionGranted();
        }

    }


    /**
     * Reached from the already-held, granted and denied paths alike. A deep link rejected by
     * shouldContinueLaunch finishes the launcher before any component starts.
     */
    private void afterPermissionGranted() {
        if (!shouldContinueLaunch()) {
            finish();
            return;
        }

        BuglyLog.i("CyvozoLauncher", "[launcher] afterHasStartPermission");

        ComponentCenter.start();

        SessionHolder.getInstance().loadLocalData();

        if (preloaded) {
            navigateNext();
            return;
        }
        long startPreloadTime = System.currentTimeMillis();
        // Preloads are wrapped together so an exception in one skips only the remaining preloads,
        // and navigation still happens; the elapsed time is logged either way.
        try {
            //预加载首页
            HomePreloader.getInstance().preload();
            //加载用户信息
            preloadUser();
            //加载用户开关信息
            requestNotifySwitch();
            //加载首页数据
            FeedPreloader.getInstance().preload();
        } catch (Exception e) {
            IKLog.e("[launcher ] preload failed: " + Log.getStackTraceString(e));
        }
        BuglyLog.i("CyvozoLauncher", "[launcher] preloadData cost: " + (System.currentTimeMillis() - startPreloadTime) + "ms");
        if (ThemeConfig.showDefault) {
            StartupHelper.showDefaultActivity();
        }

        // The flag is set after navigating, so any later call into this method goes straight to
        // navigateNext.
        navigateNext();
        preloaded = true;
    }

    private void requestNotifySwitch() {
        // Sent only while the stored switch is false; followCallback sets it true after a
        // successful reply.
        if (!SwitchManager.getInstance().getBoolean("LAUNCHER_REQ_FOLLOWING_SWITCH", false)) {
            retryHelper.add(UserNotifyModelImpl.notifySwitch("on").subscribe(followCallback));

        }
    }

    private void preloadUser() {
        // User info is refreshed only for a logged-in session; the refresh result is not awaited
        // here.
        if (UserSession.getInstance().isLoggedIn())
            UserRepository.getInstance().refreshUserInfo();
    }

    private void navigateNext() {
        // A null user means login is required: the login service opens with source "launcher" and
        // this activity finishes.
        boolean needLogin = UserSession.getInstance().getUser() == null;
        if (needLogin) {
            LoginService loginService = ServiceLocator.getService(LoginService.class);
            loginService.openLogin(this, "launcher");
            finish();
        } else {
            this.gotoMain();
        }
    }

    private void gotoMain() {
        BuglyLog.i("CyvozoLauncher", "[launcher ] 跳转到MainActivity");

        // A pending permission request blocks navigation; the grant or denial callback resumes the
        // launch later.
        if (permissionRequested) return;

        // The launching intent is reused so its data and extras reach MainActivity; only its
        // target class is replaced.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        if (pushEnabled) {
            handlePushIntent(intent);
        }

        intent.setClass(this, MainActivity.class);
        DMGT.startIntentOrMain(this, intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_flash) {
            // Disabling clicks and clearing the handler keeps a second tap or queued work from
            // navigating twice.
            flashImage.setClickable(false);
            handler.removeCallbacksAndMessages(null);
            lastFlashClickTime = System.currentTimeMillis();

            TrackFlashClick trackFlashClick = new TrackFlashClick();
            Trackers.getInstance().sendTrackData(trackFlashClick);

            gotoMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // InkePermission sorts the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The launch continues here only when InkePermission reports the STORAGE_AND_PHONE set as
        // held; otherwise this callback does nothing.
        if (InkePermission.hasPermissions(PermissionUtils.STORAGE_AND_PHONE)) {
            permissionRequested = false;
            ComponentCenter.start();
            LauncherState.reset();
            afterPermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denials of the first and second STORAGE_AND_PHONE entries are recorded separately, but
        // only for real requests, not for the request-code-1 path.
        if (perms.contains(PermissionUtils.STORAGE_AND_PHONE[0]) && requestCode != 1) {
            PermissionUtils.onFirstPermissionDenied();
        }
        if (perms.contains(PermissionUtils.STORAGE_AND_PHONE[1]) && requestCode != 1) {
            PermissionUtils.onSecondPermissionDenied();
        }

        // A denial does not stop startup: the flag is cleared and the same continuation as a grant
        // runs.
        permissionRequested = false;
        LauncherState.reset();
        afterPermissionGranted();
    }

    /**
     * Returns false only when the intent data is a web link whose parsed query has pname equal to
     * "zmxy", ignoring case. That link is reported with the app scheme and source "web" before the
     * launcher is told to stop. For example, a web link with pname=ZMXY is reported and then the
     * activity finishes. Every other case, including a null intent or null data, continues the
     * launch.
     */
    private boolean shouldContinueLaunch() {
        Intent intent = getIntent();
        if (intent == null) return true;
        Uri uri = intent.getData();
        if (uri == null) return true;
        String link = uri.toString();
        if (!LinkUtils.isWebLink(link)) return true;
        uri = LinkTracker.parseUri(link);
        String channel = uri.getQueryParameter("pname");
        if (!"zmxy".equalsIgnoreCase(channel)) return true;
        LinkTracker.report(ResourceUtils.getAppScheme(), channel, uri, "web");
        return false;
    }


    private void handlePushIntent(Intent intent) {
        String message = intent.getStringExtra("msg");
        InkePushType inkePushType = (InkePushType) intent.getSerializableExtra("pushType");
        // Only a non-null push type together with a non-empty message is written back under the
        // same keys and logged; anything else is logged as a warning and the intent is left as it
        // was.
        if (inkePushType != null && !TextUtils.isEmpty(message)) {
            intent.putExtra("msg", message);
            intent.putExtra("pushType", inkePushType);
            IKLog.d("CyvozoLauncher", "接收到通知栏消息message：" + message + ", 来自" + inkePushType);
            return;
        }
        IKLog.w("CyvozoLauncher", "message:" + message + ",pushType:" + inkePushType + ",msgType=", new Object[0]);
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacyDialog() {
        // Confirm records the agreement, sets the LinkedME privacy status and then runs
        // initDomain. Cancel finishes the launcher. The two link callbacks open web pages with
        // long-press disabled, leaving the dialog in place.
        PrivacyDialog dialog = new PrivacyDialog(this);
        CyvozoLauncher launcher = this;
        dialog.setOnDialogChildViewClickListener(new PrivacyDialog.OnDialogChildViewClickListener() {
            @Override
            public void onConfirm() {
                PrivacyState.setAgreePrivacy();
                LinkedME.getInstance().setPrivacyStatus(true);
                launcher.initDomain();
            }

            @Override
            public void onCancel() {
                launcher.finish();
            }

            @Override
            public void onUserAgreementClick() {
                WebKitParam param = new WebKitParam("https://h5.example/about/index.html#/user_service", false, ResourceUtils.getString(R.string.login_terms_suffix));
                param.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(launcher, param, true);
            }

            @Override
            public void onPrivacyPolicyClick() {
                WebKitParam param = new WebKitParam("https://h5.example/about/index.html#/privacy_protocol", false, ResourceUtils.getString(R.string.login_terms_secret));
                param.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(launcher, param, true);
            }
        });

        DialogUtils.show(dialog);
    }

    /**
     * Holds the activity weakly so a slow domain preparation does not keep a closed launcher
     * alive; each handler checks the activity still exists and is not finishing.
     */
    static class DomainCallback implements DomainPreparedCallback {
        private final WeakReference<CyvozoLauncher> activityRef;

        DomainCallback(CyvozoLauncher activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(boolean success, boolean canRetry) {
            // Failure is passed on with an empty-message Throwable, which is only logged.
            if (success) {
                onDomainReady();
            } else {
                onDomainFailed(new Throwable(""), canRetry);
            }
        }

        public void onDomainReady() {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                CyvozoLauncher activity = activityRef.get();

                // Components are initialized with the application before permissions are
                // requested, and log upload is started from the given directory after that.
                ComponentCenter.initialize(activity.getApplication());
                activity.requestStartPermissions();
                LogUploader.upload(LogPaths.INSTANCE.getDirectory("MaiDian/log/upload"));
            }
        }

        public void onDomainFailed(Throwable throwable, boolean canRetry) {
            Log.e("CyvozoLauncher", "获取HOST配置失败：", throwable);
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // On failure the user sees a toast and the app's processes are killed one second
                // later.
                ToastUtils.show("网络环境较差，请稍后再试");
                activityRef.get().scheduleKillProcess();
            }
        }
    }

    /**
     * 延迟杀进程
     */
    public void scheduleKillProcess() {
        // Any later removeCallbacksAndMessages(null) on the handler, such as in finish or
        // onDestroy, cancels the 1000 ms kill before it runs.
        if (handler != null) {
            handler.postDelayed(this::killAllProcesses, 1000L);
        }
    }

    /**
     * Kills every process ActivityManager lists whose pid differs from the current one, then the
     * current process. System.exit(0) runs if the process has not died yet.
     */
    private void killAllProcesses() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) return;

        for (ActivityManager.RunningAppProcessInfo pInfo : am.getRunningAppProcesses()) {
            if (pInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(pInfo.pid);
            }
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Static entry point that runs the same permission step for a given launcher instance.
     */
    public static void requestStartPermissions(CyvozoLauncher activity) {
        activity.requestStartPermissions();
    }
}
