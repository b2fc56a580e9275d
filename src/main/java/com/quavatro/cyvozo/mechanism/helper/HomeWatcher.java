/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS between startWatch and stopWatch and logs
 * the "reason" extra of each broadcast. The receiver field is both the registration and the
 * started flag.
 */
package com.quavatro.cyvozo.mechanism.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Watches for the user leaving the app with the home or recent-apps key (the system closes its
 * dialogs then) while it is started.
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void startWatch() {
        // A second start while watching is ignored, so the receiver is never registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are skipped.
                if (reason != null) {
                    IKLog.d("HomeWatcher: " + reason);
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        // Clearing the field lets a later startWatch register a fresh receiver and turns a
        // repeated stop into a no-op.
        receiver = null;
    }
}
