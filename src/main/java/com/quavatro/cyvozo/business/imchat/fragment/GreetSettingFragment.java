/*
 * Shows and edits greeting settings: who may send greetings, whether greeting reminders are on,
 * and clearing greeting history. onCreateView inflates the layout once and wires the views and a
 * UserConfigManager. Each onResume then reloads the server config, which fills the scope label,
 * scopeType and the reminder toggle, and mirrors the toggle into SettingsStore. Toggle changes go
 * back through updateRange, the clear row asks for confirmation before clearing history and local
 * sessions, and the scope row opens GreetSetSubFragment, whose callback writes the chosen scope
 * into scopeType and the label. Each of the three server calls is skipped with a toast when the
 * network is unavailable.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.galleza.lovepiggy.ChatSessionManager;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.GreetCallbacks;
import com.galleza.lovepiggy.ObjectUtils;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.SettingsStore;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.UserConfigManager;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessGreatClear;
import com.quavatro.cyvozo.tracker.Trackers;

public class GreetSettingFragment extends CyvoZoBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private GlobalTitleBar titleBar;
    private TextView clearMsgView;
    private RelativeLayout messageScopeLayout;
    private ToggleButton greetToggle;
    private TextView scopeText;
    private View rootView;
    /**
     * Last known receive-range scope code; it stays 0 until a loaded config or a choice in
     * GreetSetSubFragment sets it, and it is the value the picker is opened with.
     */
    int scopeType;

    public GreetSettingFragment() {
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so if the fragment's view is recreated the same rootView is
        // returned, and initViews (which also creates userConfigManager) runs only once per
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_greet_setting, container, false);
            initViews();
        }
        return rootView;
    }

    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so coming back from GreetSetSubFragment or another screen
        // re-syncs the label and toggle with the server; this relies on onCreateView having
        // created userConfigManager first.
        loadGreetConfig();
    }

    private void loadGreetConfig() {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(R.string.network_no_avaliable_sixin);
            return;
        }
        userConfigManager.loadConfig(new UserConfigManager.OnLoadListener() {
            @Override
            public void onLoad(Object obj) {
                UserConfigEntity config = (UserConfigEntity) obj;
                if (ObjectUtils.isNull(config)) return;
                // Each part of the config is handled separately: a config with receive_range but
                // no remind updates only the scope and leaves the toggle as it was.
                if (!ObjectUtils.isNull(config.receive_range) && !ObjectUtils.isNull(config.receive_range.greet)) {
                    updateScopeText(config.receive_range.greet);
                    scopeType = config.receive_range.greet;
                }
                if (!ObjectUtils.isNull(config.remind) && !ObjectUtils.isNull(config.remind.greet)) {
                    // Because the toggle's listener is attached in initViews, this setChecked also
                    // reaches onCheckedChanged whenever it changes the state. Any value other than
                    // 1 counts as off; for example, remind.greet 0 unchecks the toggle and stores
                    // false.
                    greetToggle.setChecked(config.remind.greet == 1);
                    SettingsStore.getInstance().putBoolean("IMCHAT_GREET_REMIND_SWITCH", config.remind.greet == 1);
                    SettingsStore.getInstance().apply();
                }
            }
        });
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.titlebar);
        greetToggle = rootView.findViewById(R.id.togglebtn_greet);
        clearMsgView = rootView.findViewById(R.id.tv_clear_msg);
        messageScopeLayout = rootView.findViewById(R.id.rl_msg_scope);
        scopeText = rootView.findViewById(R.id.tv_people_scope);
        titleBar.setTitle(ResourceUtils.getString(R.string.greet_setting_title));
        titleBar.setStyle(2);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        greetToggle.setOnCheckedChangeListener(this);
        clearMsgView.setOnClickListener(this);
        messageScopeLayout.setOnClickListener(this);
        userConfigManager = new UserConfigManager();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_msg:
                Trackers.getInstance().sendTrackData(new TrackMessGreatClear());
                // The title is null, the left button confirms the clear and the right button
                // cancels.
                DialogHelper.showAlert(getContext(), null, ResourceUtils.getString(R.string.tip_clear_msg),
                        ResourceUtils.getString(R.string.str_clear),
                        ResourceUtils.getString(R.string.str_common_cancel), new InkeAlertDialog.OnButtonClickListener() {
                            public void onLeftClick(InkeAlertDialog dialog) {
                                // When offline, the toast is shown and the dialog stays open.
                                if (!Network.isNetworkAvailable(getContext())) {
                                    ToastUtils.showToast(R.string.network_no_avaliable_sixin);
                                    return;
                                }
                                // The dialog is dismissed right after the request is issued,
                                // without waiting for onClear.
                                userConfigManager.clearGreetHistory(1, new GreetCallbacks.OnClearListener() {
                                    public void onClear() {
                                        // Sessions are deleted for every contact the statistics
                                        // manager holds, and only after that loop is the manager
                                        // cleared.
                                        for (IChatContact contact : IMChatStatisticsManager.getInstance().getContacts()) {
                                            ChatSessionManager.getInstance().deleteSession(contact.getPeer_id());
                                        }

                                        IMChatStatisticsManager.getInstance().clear();
                                        ToastUtils.showToast(ResourceUtils.getString(R.string.str_clear_greet_success));
                                    }
                                });
                                dialog.dismiss();
                            }

                            public void onRightClick(InkeAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.rl_msg_scope:
                // The picker starts from the current scopeType, which is 0 if no config has loaded
                // yet.
                final GreetSetSubFragment greetSetSubFragment = GreetSetSubFragment.newInstance(scopeType);
                greetSetSubFragment.setListener(new GreetSetSubFragment.ScopeListener() {
                    public void onScopeSelected(int scope) {
                        updateScopeText(scope);
                        scopeType = scope;
                    }
                });
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The picker is added over the current page and pushed on the back stack, so
                // pressing back pops it and returns here.
                ft.add(com.cyvozo.gift.R.id.container, greetSetSubFragment);
                ft.addToBackStack(null);
                ft.commit();
        }
    }

    /**
     * Sets a fixed label for scope codes 1 to 4; any other code leaves the previous text
     * unchanged.
     */
    private void updateScopeText(int scope) {
        switch (scope) {
            case 1:
                scopeText.setText("所有人");
                break;
            case 2:
                scopeText.setText("仅限粉丝");
                break;
            case 3:
                scopeText.setText("关闭");
                break;
            case 4:
                scopeText.setText("仅限1级以上用户");
        }

    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(R.string.network_no_avaliable_sixin);
        } else {
            // Checked is sent as 1 and unchecked as 2. When offline, only the toast is shown and
            // the toggle keeps its new position without it being sent.
            userConfigManager.updateRange(isChecked ? 1 : 2, 1);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and action 0 is ACTION_DOWN, so only a back press
        // finishes the host activity and is consumed; every other event returns false.
        boolean back = keyCode == 4;
        if (back && event.getAction() == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Created in initViews and shared by the config load, the clear request and the toggle update.
     */
    UserConfigManager userConfigManager;
}
