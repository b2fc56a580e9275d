/*
 * Shows one reused long-duration toast and uses reflection to swap the toast's internal message
 * handler for a wrapper that swallows exceptions thrown while handling messages. The reflective
 * fields are looked up once, at class load, and show hooks the toast before each display.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast {
    private Toast toast;
    private static Field tnField;
    private static Field handlerField;

    static  {
        // If the lookup fails, the fields stay null; hookToast then throws inside its own try and
        // the toast shows unhooked.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {

        }
    }

    // Wraps the toast's internal handler so that exceptions raised while it handles messages are swallowed
    private static void hookToast(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception ignored) {
        }
    }

    public void show(Context context, CharSequence text) {
        // Only the first call's context is used; later calls just replace the text.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        hookToast(toast);
        toast.show();
    }

    public static class SafeHandler extends Handler {
        private Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super sends messages that have no callback to handleMessage, which forwards them
                // to the original handler.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch(Throwable e){
            }
        }
    }
}
