package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.view.OpenNotifySwitchView;

/**
 * The main page's state: launch and new intents (handed to {@link PushIntentHandler}), the
 * press-back-twice exit, the open-notification dialog and the count of camera/audio denials.
 */
public class MainActivityHelper {

    /** A second back press within this time leaves the page. */
    private static final long EXIT_INTERVAL_MS = 2000L;

    private final MainPageContract page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PushIntentHandler intentHandler = new PushIntentHandler();
    private long lastBackPressTime;
    private int permissionFailCount;
    private boolean resumed;
    private AlertDialog notifyDialog;

    public MainActivityHelper(MainPageContract page) {
        this.page = page;
    }

    public void init() {
        intentHandler.updateUserInfo();
    }

    public void handleIntent(Intent intent, Activity activity) {
        intentHandler.handleIntent(intent, handler, activity);
    }

    public void handleNewIntent(Intent intent, Activity activity) {
        if (intent == null) {
            return;
        }
        activity.setIntent(intent);
        intentHandler.handleIntent(intent, handler, activity);
    }

    /**
     * Asks the user to turn notifications on; the dialog's check box keeps it from coming again.
     */
    public void showOpenNotifyDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        notifyDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.main_open_notify_tip)
                .setView(new OpenNotifySwitchView(activity))
                .setPositiveButton(R.string.main_open_notify_go, (dialog, which) -> {
                    dialog.dismiss();
                    PushUtils.openNotificationSettings(activity);
                })
                .setNegativeButton(R.string.main_open_notify_cancel, (dialog, which) -> dialog.dismiss())
                .create();
        notifyDialog.show();
    }

    /**
     * The first back press shows the exit tip and returns false; a second one within
     * EXIT_INTERVAL_MS returns true.
     */
    public boolean canExit() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < EXIT_INTERVAL_MS) {
            lastBackPressTime = 0;
            return true;
        }
        lastBackPressTime = now;
        page.showExitTip();
        return false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        notifyDialog = null;
    }

    /**
     * Counts a camera/audio denial: 1 and 2 for the first and second, 3 from the third on (the
     * user no longer gets asked, so the tip points at the settings).
     */
    public int getPermissionFailState() {
        if (permissionFailCount < 3) {
            permissionFailCount++;
        }
        return permissionFailCount;
    }
}
