/*
 * Singleton that shows a teenager-protocol dialog asking the user to verify as an adult and
 * remembers a mark in a boolean preference keyed by user id and context tag. showTeenagerProtocol
 * first reloads that mark. If the mark is set it skips the dialog unless forced, keeps a dialog
 * already on screen, and otherwise builds, wires and shows a new one. The cancel button stores the
 * mark via onAdultVerified and dismisses. The confirm button opens phone binding or real-name
 * certification and leaves the dialog up.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.user.safety.ui.TeenagerProtocolDialog;

public class UserSafetyDialogManager {
    /**
     * Reloaded from preferences by updateState on every showTeenagerProtocol call. True means the
     * mark is stored and the dialog is skipped unless forced.
     */
    private boolean isShow = false;
    /**
     * The dialog last shown by this manager, set to null again by dismiss.
     */
    private Dialog dialog = null;

    public static boolean sAdultVerified = false;

    public static UserSafetyDialogManager getInstance() {
        return Holder.INSTANCE;
    }

    private UserSafetyDialogManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialization makes that creation thread-safe.
     */
    static class Holder {
        private static final UserSafetyDialogManager INSTANCE = new UserSafetyDialogManager();
    }

    /**
     * 展示成年人识别协议弹框
     *
     * @param createRoom        为true时走创建房间的手机绑定流程
     * @param forceShow         为true表示不管是否已经显示过了，都要显示，同时传给弹框
     * @param activity          为空时不显示
     * @param onDismissListener dialog关闭回调
     * @return true：已经显示了，或者正在显示， false: 不显示了
     */
    public boolean showTeenagerProtocol(final boolean createRoom,
                                        final boolean forceShow,
                                        final Activity activity,
                                        DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            log("showTeenagerProtocol activity == null");
            return false;
        }
        // Rereading on every call makes the check follow the current uid and context tag, since
        // both are part of the preference key.
        updateState(activity);

        log("showTeenagerProtocol mIsShow:" + isShow);

        // Example: with the mark stored and forceShow false, the call returns false and shows
        // nothing. With forceShow true it goes on.
        if (!forceShow) {
            if (isShow) {
                return false;
            }
        }

        // A dialog still on screen is kept. This call's listener and flags are not applied to it,
        // yet true is returned.
        if (dialog != null && dialog.isShowing()) {
            log("showTeenagerProtocol mDialog.isShowing()");
            return true;
        }

        // forceShow is also handed to the dialog itself.
        TeenagerProtocolDialog protocolDialog = new TeenagerProtocolDialog(activity, forceShow);
        protocolDialog.setContent(activity.getResources().getString(com.quavatro.cyvozo.R.string.teenager_protocol_tips_content));
        protocolDialog.setLinkText(activity.getResources().getString(com.quavatro.cyvozo.R.string.teenager_protocol_tips_content_link));
        protocolDialog.setCancelText(activity.getResources().getString(com.quavatro.cyvozo.R.string.teenager_protocol_not_now));
        protocolDialog.setConfirmText(activity.getResources().getString(com.quavatro.cyvozo.R.string.teenager_protocol_now));
        protocolDialog.setOnBtnClickListener(new TeenagerProtocolDialog.OnDialogButtonClickListener() {
            @Override
            public void onCancel(TeenagerProtocolDialog dialog) {
                // Cancelling stores the mark, so later unforced calls for this user and context
                // tag return false.
                onAdultVerified(dialog.getContext());
                dialog.dismiss();
                // Also clears the manager's reference, so the next call builds a fresh dialog.
                UserSafetyDialogManager.this.dismiss();
            }

            @Override
            public void onConfirm(TeenagerProtocolDialog dialog) {
                // Confirm only opens the next screen. The mark is not stored here and the dialog
                // is not dismissed.
                if (createRoom) {
                    ServiceLocator.get(LoginRouteService.class)
                            .openPhoneLogin(dialog.getContext(), "CREATE_ROOM_PHONE_BIND");
                } else {
                    DMGT.openRealNameCertificate(dialog.getContext());

                }
            }
        });

        // The link opens the minor agreement page from H5Url in the in-app web activity.
        protocolDialog.setOnLinkClickListener(view -> {
            WebKitParam param = new WebKitParam(H5Url.MINOR_AGREEMENT.getUrl());
            InKeWebActivity.openLink(view.getContext(), param);
        });

        // The caller's listener is told of every dismissal of this dialog, including one made
        // through dismiss().
        protocolDialog.setOnDismissListener(onDismissListener);

        // Stored before showing, so the isShowing check above finds it on the next call.
        dialog = protocolDialog;
        DialogUtils.show(protocolDialog);
        return true;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        // A failing dismiss is only logged, and the reference is cleared either way.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        dialog = null;
    }

    private void updateState(Context context) {
        // A missing preference reads as false.
        isShow = PreferenceStores.booleanStore(buildKey(context), false)
                .getValue();
        log("mIsShow:" + isShow);
    }

    public void onAdultVerified(Context context) {
        isShow = true;
        PreferenceStores.booleanStore(buildKey(context), false)
                .setValue(isShow);
        log("mIsShow:" + isShow);
    }

    /**
     * The key is the prefix, the uid and the context tag joined with no separator, so the mark is
     * kept per user and per context tag.
     */
    private String buildKey(Context context) {
        return "sp_adult_verify_mark" +
                UserManager.getInstance().getUid() +
                ContextTag.of(context);
    }

    private void log(String info) {
        Log.d("UserSafetyProtocol", info);
        // The same message goes to both Logcat and IKLog under one tag.
        IKLog.d("UserSafetyProtocol", info);
    }
}
