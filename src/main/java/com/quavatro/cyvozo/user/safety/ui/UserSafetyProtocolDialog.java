/*
 * Bottom-anchored dialog of fixed height with two actions. Cancel dismisses it, logs the account
 * out, finishes the owning Activity if it is still alive and tells LoginService about the logout.
 * The right button records in UserSafetyState that the dialog was shown, then dismisses it. The
 * back key first steps back through webView history when possible, and only then closes the
 * dialog.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ServiceLocator;
import com.galleza.lovepiggy.UserSafetyState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebView;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.SoftReference;

public class UserSafetyProtocolDialog extends CommonDialog implements View.OnClickListener {

    private InKeWebView webView;

    /**
     * Soft, so the dialog does not hold the Activity strongly; it is set only when initDialogAttrs
     * gets an Activity context, otherwise it stays null.
     */
    private SoftReference<Activity> activityRef;

    protected UserSafetyProtocolDialog(Context context) {
        super(context);
    }

    @Override
    public void initDialogAttrs(Context context) {
        // Unlike the teenager dialog, a tap outside closes this one.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Height comes from a dimension resource and width fills the screen, so the window is a
        // fixed-height strip at the bottom.
        params.height = (int) context.getResources().getDimension(R.dimen.dimens_dip_270);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
            activityRef = new SoftReference<>((Activity) context);
        }
    }

    @Override
    public void onBackPressed() {
        IKLog.e("onBackPressed.......");
        // Any exception from going back or from the default back handling is printed and
        // swallowed, so a back press cannot crash the dialog.
        try {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and sent to onBackPressed; other keys are logged
        // and passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        IKLog.e("onKeyDown.......");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.cyvozo.gift.R.id.btn_cancel) {
            // The dialog is dismissed and the account logged out before the Activity is finished
            // and LoginService is told.
            dismiss();
            CurrentAccount.getInstance().logout();
            Context context;
            // If the Activity behind the soft reference is still alive, it is finished and used as
            // the context. Otherwise the context comes from ApplicationContextHolder.getAppContext().
            if (activityRef != null && activityRef.get() != null) {
                Activity activity = activityRef.get();
                context = activity;
                activity.finish();
            } else {
                context = ApplicationContextHolder.getAppContext();
            }
            ServiceLocator.get(LoginService.class).onLogout(context, "");
        } else if (id == R.id.btn_dialog_right) {
            // The shown state is recorded before dismissing, so the record is kept even though the
            // dialog then closes.
            UserSafetyState.getInstance().markShown();
            dismiss();
        }
    }
}
