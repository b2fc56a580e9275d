/*
 * Runs the push-notification settings page. onPageHide inflates the layout, wires the title bar
 * and rows, creates the UserConfigManager and subscribes statCallback to the notify-stat request,
 * which saves a "no_alert_time" flag in SettingsStore. onPageDestroy calls loadNotifyConfig, which
 * fills the greet scope label and the greet reminder toggle from the server config. Changing the
 * toggle sends updateRange. Tapping the scope row opens GreetSetSubFragment seeded with
 * greetScope, and the fragment writes the chosen scope back to greetScope and the label. Both the
 * config load and the fragment listener write greetScope, so the fragment opens with whichever
 * value came last.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.UserConfigManager;
import com.galleza.lovepiggy.ObjectUtils;
import com.galleza.lovepiggy.SettingsStore;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.fragment.GreetSetSubFragment;
import com.quavatro.cyvozo.business.user.account.entity.notify.NotifyStatModel;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class UserNotifyViewImpl extends CyvoZoBaseView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UserNotifyViewImpl.class.getSimpleName();
    private ToggleButton notifyToggle;
    private TextView peopleScopeText;
    private RelativeLayout msgScopeLayout;
    private GlobalTitleBar titleBar;
    private RelativeLayout micNoticeLayout;
    private UserConfigManager settingPresenter;
    /**
     * Last known greet scope code; it stays 0 until the config load or the fragment sets it.
     */
    private int greetScope;


    /**
     * Only the emitted value is handled here. A non-success result goes to handleNotifyOff, which
     * leaves the stored flag as it was.
     */
    private rx.functions.Action1<ApiResult<NotifyStatModel>> statCallback =
            new rx.functions.Action1<ApiResult<NotifyStatModel>>() {

                @Override
                public void call(ApiResult<NotifyStatModel> result) {
                    handleResult(result);
                }

                public void handleResult(ApiResult<NotifyStatModel> marks) {
                    if (marks.isSuccess()) {
                        handleNotifyStat(marks);
                    } else {
                        handleNotifyOff(marks);
                    }
                }

                private void handleNotifyStat(ApiResult<NotifyStatModel> marks) {
                    NotifyStatModel mark = marks.getData();
                    // The flag is written only when data is present and dm_error is 0. Any
                    // non-zero stat stores true (stat 1 gives true) and stat 0 stores false.
                    if (mark != null && mark.dm_error == 0) {
                        if (mark.stat != 0) {
                            SettingsStore.getInstance().putBoolean("no_alert_time", true);
                            SettingsStore.getInstance().apply();
                        } else {
                            SettingsStore.getInstance().putBoolean("no_alert_time", false);
                            SettingsStore.getInstance().apply();
                        }
                    }
                }

                private void handleNotifyOff(ApiResult<NotifyStatModel> marks) {

                }
            };

    public UserNotifyViewImpl(Context context) {
        super(context);
    }


    @Override
    public void onPageHide() {
        super.onPageHide();
        this.setContentView(R.layout.user_setting_msg_no_disturb);
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(ResUtils.getString(R.string.settings_manage_push));
        titleBar.setStyle(0);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {

            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) getContext()).finish();
            }
        });
        settingPresenter = new UserConfigManager();
        // Subscribes before the views are looked up. The callback only touches SettingsStore,
        // never these views.
        UserNotifyModelImpl.notifyStat().subscribe(statCallback);
        peopleScopeText = (TextView) findViewById(R.id.tv_people_scope);
        notifyToggle = (ToggleButton) findViewById(R.id.togglebtn_notify);
        notifyToggle.setOnCheckedChangeListener(this);
        msgScopeLayout = (RelativeLayout) findViewById(R.id.rl_msg_scope);
        msgScopeLayout.setOnClickListener(this);
        micNoticeLayout = (RelativeLayout) findViewById(R.id.rl_live_mic_notice);
        micNoticeLayout.setOnClickListener(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        loadNotifyConfig();
    }


    private void loadNotifyConfig() {
        // When offline, a toast is shown and loadConfig is skipped, so the label and toggle keep
        // their layout defaults.
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        settingPresenter.loadConfig(new UserConfigManager.OnLoadListener() {
            @Override
            public void onLoad(Object object) {
                // The listener's result is cast to UserConfigEntity. A different type throws
                // ClassCastException.
                UserConfigEntity entity = (UserConfigEntity) object;
                if (ObjectUtils.isNull(entity)) {
                    return;
                }
                //消息推送范围
                if (!ObjectUtils.isNull(entity.receive_range) && !ObjectUtils.isNull(entity.receive_range.greet)) {
                    // Updates both the label and greetScope, so the scope fragment opens with the
                    // server value.
                    showScopeText(entity.receive_range.greet);
                    greetScope = entity.receive_range.greet;
                }
                if (!ObjectUtils.isNull(entity.remind) && !ObjectUtils.isNull(entity.remind.greet)) {
                    // The change listener is already registered, so on Android a setChecked that
                    // changes the state also calls onCheckedChanged, which sends updateRange.
                    notifyToggle.setChecked(entity.remind.greet == 1);
                    // Mirrors the server greet reminder into the local
                    // "IMCHAT_GREET_REMIND_SWITCH" key. Only a value of 1 stores true.
                    SettingsStore.getInstance().putBoolean("IMCHAT_GREET_REMIND_SWITCH", entity.remind.greet == 1);
                    SettingsStore.getInstance().apply();
                }

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getResources().getString(R.string.network_no_avaliable_sixin));
            return;
        }
        // A checked toggle sends 1 and an unchecked one sends 2, with 1 always as the second
        // argument. When offline the toggle still shows its new state, but nothing is sent.
        settingPresenter.updateRange(isChecked ? 1 : 2, 1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((CyvoZoBaseActivity) getContext()).onBackPressed();
                break;
            case R.id.rl_msg_scope:
                GreetSetSubFragment subFragment = GreetSetSubFragment.newInstance(greetScope);
                subFragment.setListener(new GreetSetSubFragment.ScopeListener() {
                    @Override
                    public void onScopeSelected(int scope) {
                        showScopeText(scope);
                        greetScope = scope;
                    }
                });
                // Needs a FragmentActivity context. The fragment goes into a container id from the
                // gift module's R class, and addToBackStack lets Back remove it.
                FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
                transaction.add(com.cyvozo.gift.R.id.container, subFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.rl_live_mic_notice:
                DMGT.startNotification(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Codes 1 to 4 each set a fixed label. Any other code leaves the previous text in place.
     */
    private void showScopeText(int scope) {
        switch (scope) {
            case 1:
                peopleScopeText.setText("所有人");
                break;
            case 2:
                peopleScopeText.setText("仅限粉丝");
                break;
            case 3:
                peopleScopeText.setText("关闭");
                break;
            case 4:
                peopleScopeText.setText("仅限1级以上用户");
                break;
        }
    }
}
