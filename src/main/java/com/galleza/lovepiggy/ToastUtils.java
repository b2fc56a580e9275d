/*
 * Funnels toast requests from any thread through one main-looper Handler using message what 0. A
 * newer request cancels one still waiting, so only the latest text shows. When the message
 * arrives, the handler builds a CustomToast with the toast animation style.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.StringRes;

public class ToastUtils {
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {
                    // Runs on the main thread. Any throwable from building or showing the toast is
                    // printed, not rethrown.
                    ToastUtils.show(AppContext.getContext(), msg.obj.toString(), 2000);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    public static void show(@StringRes int stringRes) {
        show(AppContext.getContext().getString(stringRes));
    }

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Removing the pending what-0 message debounces requests: two calls within 200 ms show
            // only the second text.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, message), 200);
        }
    }

    /**
     * Same debounce with a delay chosen by the caller. It also cancels a message queued by any
     * other queued overload.
     */
    public static void show(String message, int delayMillis) {
        if (!TextUtils.isEmpty(message)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, message), delayMillis);
        }
    }

    /**
     * Shows at once on the calling thread and bypasses the handler's debounce and delay.
     */
    public static void show(Context context, String message, int duration) {
        CustomToast.makeText(context, message, duration).setAnimation(com.quavatro.cyvozo.base.ui.R.style.toast).show();
    }

    /**
     * This and every helper below delegate to the queued show overloads, so they share the 200 ms
     * delay and the debounce.
     */
    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(@StringRes int stringRes) {
        show(stringRes);
    }

    public static void showToastRes(@StringRes int stringRes) {
        show(stringRes);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(@StringRes int stringRes) {
        show(stringRes);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showShort(String message) {
        show(message);
    }
}
