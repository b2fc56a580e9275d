/*
 * A settings screen for the signed-in user. Once the layout is bound, clicks go to cache clearing,
 * web pages, version checks, network checks, log upload, app-store rating and logout. Two toggles
 * mirror values held in a UserSwitchViewModel, and a VipManager observer shows or hides the VIP
 * rank row. The rank views must be bound before the observer is added, and each toggle's listener
 * is attached only after its first value arrives.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.galleza.lovepiggy.ActionEvent;
import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.AppState;
import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.LogFileHelper;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.LogoutEvent;
import com.galleza.lovepiggy.NetworkDiagnoseLauncher;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ServiceCenter;
import com.galleza.lovepiggy.StatsManager;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.AppUtils;
import com.galleza.lovepiggy.ViewClickUtils;
import com.galleza.lovepiggy.VipManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.appconfig.AppConfigManager;
import com.quavatro.cyvozo.appupdate.AppUpdateUtils;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserSwitchViewModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class UserSettingView extends CyvoZoBaseView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private View clearCacheView;
    private View feedBackView;
    private View gradeInkeView;
    private View aboutUsView;
    private View uploadLogView;
    private View blackListView;
    /**
     * 检测网络
     **/
    private View checkNetworkView;
    private View logoutView;
    private TextView currentVersionText;
    private TextView cacheSizeText;
    private ProgressBar clearCacheProgress;
    /**
     * Bound in onPageHide; it stays null until then, so the switch callbacks check for null before
     * using it.
     */
    private ToggleButton companySwitch;
    private ConstraintLayout vipRankLayout;
    private ToggleButton vipRankSwitch;
    private View vipRankLine;
    private GlobalTitleBar titleBar;
    private View managePushView;
    private View checkVersionView;

    private UserSwitchViewModel switchViewModel;

    /**
     * Collects users from the followings request, deduplicated within each response and appended
     * to on each success.
     */
    private ArrayList<UserFollowingOrFanModel> followingList = new ArrayList();

    /**
     * Called by VipManager after refresh. The rank row and its divider show only when the current
     * user's vip_lv counts as a VIP level. With no user model it returns early, so both keep their
     * current visibility.
     */
    DataSetObserver userInfoObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel == null) {
                return;
            }
            boolean isVipLevel = VipManager.INSTANCE.isVipLevel(userModel.vip_lv);
            vipRankLayout.setVisibility(isVipLevel ? View.VISIBLE : View.GONE);
            vipRankLine.setVisibility(isVipLevel ? View.VISIBLE : View.GONE);
        }
    };

    public UserSettingView(Context context) {
        super(context);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();

        // Detaches userInfoObserver from VipManager. It is attached again only by initViewModel.
        VipManager.INSTANCE.unregisterObserver(userInfoObserver);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        // Inflates the layout and binds every view. Each later field access in this class relies
        // on this having run first.
        setContentView(R.layout.user_settings);

        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(AppUtils.getString(R.string.settings_title));
        titleBar.setStyle(0);
        titleBar.setOnClick(this::onTitleBarBack);

        managePushView = findViewById(R.id.manage_push);
        managePushView.setOnClickListener(this);

        aboutUsView = findViewById(R.id.about_us);
        aboutUsView.setOnClickListener(this);

        checkVersionView = findViewById(R.id.check_version);
        checkVersionView.setOnClickListener(this);

        feedBackView = findViewById(R.id.feed_back);
        feedBackView.setOnClickListener(this);

        blackListView = findViewById(R.id.black_list);
        blackListView.setOnClickListener(this);

        clearCacheView = findViewById(R.id.clear_cache);
        clearCacheView.setOnClickListener(this);

        checkNetworkView = findViewById(R.id.setting_check_network);
        checkNetworkView.setOnClickListener(this);
        gradeInkeView = findViewById(R.id.setting_grade_inke);
        gradeInkeView.setOnClickListener(this);
        uploadLogView = findViewById(R.id.setting_upload_log);
        uploadLogView.setOnClickListener(this);

        cacheSizeText = findViewById(R.id.txt_cache_size);
        clearCacheProgress = findViewById(R.id.probar_clear_cache);
        clearCacheProgress.setVisibility(View.GONE);
        currentVersionText = findViewById(R.id.txt_current_version);
        // The format string comes from resources and the version name fills its placeholder.
        currentVersionText.setText(String.format("" + AppUtils.getString(R.string.current_app_version), AppInfo.versionName(getContext())));
        // Runs after cacheSizeText is bound, since it writes into that view.
        initHeaderText();

        logoutView = findViewById(R.id.btn_logout);
        logoutView.setOnClickListener(this);
        // Starts the followings request. Its result arrives later through followingCallback.
        loadFollowings();

        findViewById(R.id.rl_phone_num_bind).setOnClickListener(this);

        vipRankLine = findViewById(R.id.vipRankLine);
        vipRankLayout = findViewById(R.id.layoutVipRank);
        vipRankSwitch = findViewById(R.id.btnVipRankSwitch);
        companySwitch = findViewById(R.id.btnCompanySwitch);

        // Must come after the vipRank views are found, because adding the observer lets
        // userInfoObserver touch vipRankLayout and vipRankLine.
        initViewModel();
    }

    /**
     * Requires the host context to be an CyvoZoBaseActivity.
     */
    private void finishActivity() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    /**
     * Registers with VipManager and refreshes it, then gets UserSwitchViewModel scoped to the host
     * FragmentActivity. It observes both switch values with the activity as lifecycle owner and
     * asks the model to fetch each one. A host that is not a FragmentActivity fails the cast.
     */
    private void initViewModel() {
        VipManager.INSTANCE.addObserver(userInfoObserver);
        VipManager.INSTANCE.refresh();

        final FragmentActivity context = (FragmentActivity) getContext();
        switchViewModel = ViewModelProviders.of(context).get(UserSwitchViewModel.class);
        switchViewModel.getRankHide().observe(context, b -> UserSettingView.this.updateVipRankSwitch(b));
        switchViewModel.fetchRankHide();
        switchViewModel.getCompanySwitch().observe(context, b -> setCompanySwitch(this, b));
        switchViewModel.fetchCompanySwitch();
    }

    /**
     * Applies the fetched company value. True checks the toggle; false leaves it as it is. The
     * listener is attached after setChecked, so setting the first value sends nothing back through
     * setCompanySwitch.
     */
    private void updateCompanySwitch(Boolean b) {
        if (companySwitch == null) {
            return;
        }
        if (b) {
            companySwitch.setChecked(true);
        }
        companySwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCompanySwitchChanged(buttonView, isChecked)
        );
    }

    /**
     * Maps the toggle to status 1 when checked and 2 when unchecked. Turning it off, for example,
     * sends 2.
     */
    private void onCompanySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        final int status = isChecked ? 1 : 2;
        switchViewModel.setCompanySwitch(status);
    }

    /**
     * Same pattern as updateCompanySwitch: setChecked runs before the listener exists, so the
     * first value does not send a setRankHide call.
     */
    private void updateVipRankSwitch(Boolean b) {
        if (vipRankSwitch == null) {
            return;
        }
        if (b) {
            vipRankSwitch.setChecked(true);
        }
        vipRankSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onVipRankSwitchChanged(buttonView, isChecked)
        );
    }

    /**
     * The rank toggle uses 1 for checked and 0 for unchecked, not the 1/2 pair the company toggle
     * uses.
     */
    private void onVipRankSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        final int status = isChecked ? 1 : 0;
        switchViewModel.setRankHide(status);
    }

    private void loadFollowings() {
        // Queries followings for the current user id with the arguments 0 and 4. The response is
        // handled by followingCallback, and the returned stream is subscribed with a
        // DefaultSubscriber tagged for follow refresh errors.
        UserInfoCtrl.getFollowings(UserManager.getInstance().getUserId(), 0, 4, followingCallback)
                .subscribe(new DefaultSubscriber("follow refresh error"));
    }

    private ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>> followingCallback = new ApiResponseListener() {
        @Override
        public void onSuccess(BaseApiResponse bar) {
            // The raw response is cast to the typed form before handling.
            handleFollowings((JsonModelResponse<UserFollowingOrFanListModel>) bar);
        }

        @Override
        public void onFail(int i, String s) {

        }

        // Drops null responses, null models and any model whose dm_error is non-zero. Otherwise it
        // passes users through a LinkedHashSet, which keeps first-seen order and removes equal
        // entries: [A, B, A] becomes [A, B]. The result is appended to the outer followingList, so
        // repeats across separate responses are kept.
        public void handleFollowings(JsonModelResponse<UserFollowingOrFanListModel> marks) {
            if (marks == null) {
                return;
            }
            if (marks.getModel() == null) return;
            UserFollowingOrFanListModel model = marks.getModel();
            if (model == null || model.dm_error != 0) {
                return;
            }

            if (!CollectionUtils.isEmpty(model.users)) {
                LinkedHashSet t = new LinkedHashSet();
                t.addAll(model.users);

                ArrayList<UserFollowingOrFanModel> followingList = new ArrayList(t);
                UserSettingView.this.followingList.addAll(followingList);
            }
        }
    };

    public void checkVersion() {
        // The "setting" string is passed to AppUpdateUtils as the source of the update check.
        AppUpdateUtils.INSTANCE.checkUpdate(getContext(), "setting");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_phone_num_bind:
                // 手机绑定
                WebKitParam phoneNumBindParam = new WebKitParam(H5Url.PHONE_NUM_BIND.getUrl());
                // Passes the view parameters' source along to the web page.
                phoneNumBindParam.setFrom(viewParam.soucreFrom);
                InKeWebActivity.openLink(getContext(), phoneNumBindParam);
                break;
            case R.id.black_list:
                DMGT.startBlackList(getContext());
                break;
            case R.id.about_us:
                IKLog.i("关于我们");
                WebKitParam aboutUsItem = new WebKitParam(AppUtils.getString(R.string.usersetting_aboutus), H5Url.URL_ABOUT.getUrl());
                InKeWebActivity.openLink(getContext(), aboutUsItem);
                break;
            case R.id.check_version:
                //检查版本
                checkVersion();
                break;
            case R.id.manage_push:
                //推送
                DMGT.startSettingMsgNoDisturb(getContext());
                break;
            case R.id.clear_cache:
                //清除缓存
                IKLog.i("清除缓存");
                // Records the clear-cache stat before clearing begins.
                StatsManager.getInstance().recordClearCache();

                // While clearing, the progress bar replaces the size text. When it finishes, the
                // text shows the default-size string instead of a computed size.
                CommonUiUtils.clearCache(new ClearCacheCallback() {
                    @Override
                    public void onStart() {
                        clearCacheProgress.setVisibility(View.VISIBLE);
                        cacheSizeText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        clearCacheProgress.setVisibility(View.GONE);
                        cacheSizeText.setText(AppUtils.getString(R.string.usersetting_default_cache_size));
                        cacheSizeText.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.feed_back:
                //意见反馈
                WebKitParam item = new WebKitParam(AppUtils.getString(R.string.settings_feedback), H5Url.URL_HELP.value());
                InKeWebActivity.openLink(getContext(), item);
                break;
            case R.id.back:
                ((CyvoZoBaseActivity) getContext()).finish();
                break;
            case R.id.btn_logout:
                IKLog.i("点击退出登陆");
                // The bean is filled from UserManager and UserSession before clear() below wipes
                // user data. LoginService.logout runs only when a user model exists. The
                // disconnect, clear, events, onLogout and flag reset always run.
                LoginUserInfoBean bean = new LoginUserInfoBean();
                if (UserManager.getInstance().getUserModel() != null) {
                    bean.setImgUrl(UserManager.getInstance().getUserModel().getPortrait());
                    bean.setName(UserManager.getInstance().getUserModel().nick);
                    bean.setMessage(UserSession.getInstance().getToken());
                    ServiceCenter.getService(LoginService.class).logout(bean);
                }
                ConnectionManager.getInstance().disconnect();
                UserManager.getInstance().clear();//销毁用户信息数据

                AppEventBus.getInstance().post(new LogoutEvent(true));
                ServiceCenter.getService(LoginService.class).onLogout(getContext(), "CLICK_LOGOUT");
                AppEventBus.getInstance().post(new ActionEvent(3));
                AppState.isLogin = false;
                JVerificationInterface.clearPreLoginCache();
                break;
            case R.id.setting_check_network:
                IKLog.i("点击网络检测");
                // The diagnosis starts only when ViewClickUtils.isFastClick returns true for this
                // view.
                if (ViewClickUtils.isFastClick(view)) {
                    diagnoseNetwork();
                }
                break;
            case R.id.setting_grade_inke:
                openMarket();
                break;
            case R.id.setting_upload_log:
                // Uploads logs under the "meetstar" name with the current user id and log file
                // name; the drawable is passed to the upload manager as well.
                LogUploadManager.getInstance().uploadLogs(getContext(), "meetstar",
                        String.valueOf(UserManager.getInstance().getUserId()),
                        LogFileHelper.getLogFileName(), R.drawable.pull_refresh);
                break;
            default:
                break;
        }
    }

    private void initHeaderText() {
        // The session user id is written into cacheSizeText, not a cache size.
        String userId = String.valueOf(UserSession.getInstance().getUserId());
        setCacheSizeText(userId);
    }

    private void setCacheSizeText(String text) {
        cacheSizeText.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        }
    }

    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppInfo.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("没有找到应用市场");
            e.printStackTrace();
        }
    }

    /**
     * 网络连接检测
     */
    private void diagnoseNetwork() {
        // Fetches the remote config stored under the network diagnose key. A non-empty string that
        // parses to a config starts the diagnosis, and the return skips the error toast. An empty
        // or unparseable result shows the error toast.
        AppConfigManager.requestAppConfig("network_diagnose_config_android_ms", null, new AppConfigManager.ResultCallback() {

            @Override
            public void onResult(String jsonString) {
                if (!TextUtils.isEmpty(jsonString)) {
                    NetworkDiagnoseConfig config = JsonUtils.fromJson(jsonString, NetworkDiagnoseConfig.class);
                    if (config != null) {
                        new NetworkDiagnoseLauncher().startDiagnose(getContext(), config);

                        return;
                    }
                }

                showNetworkError();
            }
        });
    }

    private void showNetworkError() {
        ToastUtils.show("网络连接失败，请重试");
    }

    /**
     * Lets CommonUiUtils.clearCache report the start and end of clearing, so the view can swap its
     * progress bar and size text.
     */
    public interface ClearCacheCallback {
        public void onStart();

        public void onFinish();
    }

    public void onTitleBarBack() {
        finishActivity();
    }

    /**
     * Static bridge used by the company-switch observer in initViewModel to reach the private
     * update method on the given view.
     */
    public static void setCompanySwitch(UserSettingView userSettingView, Boolean aBoolean) {
        userSettingView.updateCompanySwitch(aBoolean);
    }
}
