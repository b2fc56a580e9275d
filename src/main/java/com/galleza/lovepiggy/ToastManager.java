/*
 * Shows custom-styled short toasts from one application-wide instance and keeps ordinary messages
 * at least 2500 ms apart. show either displays a toast at once or posts a delayed immediate show
 * on the main looper. When it delays, it reserves a time slot in lastShowTime, so queued messages
 * line up one after another. makeToast inflates the layout and applies the fixed style. Before
 * Android O it also swaps the toast's internal handler through reflection, so a BadTokenException
 * is logged instead of crashing.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastManager {

    private static ToastManager sInstance;

    private ToastStyle style;
    /**
     * The application context is kept so the singleton never holds an activity.
     */
    private Context appContext;
    private Handler handler;
    private Toast notify;
    /**
     * Time of the last shown or next reserved toast, in ms. The starting value of -1 makes the
     * first interval huge, so the first toast is never delayed.
     */
    private long lastShowTime = -1;

    private ToastManager(Context context) {
        appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        initStyle();
    }

    public static ToastManager getInstance(Context context) {
        // Double-checked creation; only the context from the first call is used.
        if (sInstance == null) {
            synchronized (ToastManager.class){
                if (sInstance == null) {
                    sInstance = new ToastManager(context);
                }
            }
        }
        return sInstance;
    }

    public void show(CharSequence message) {
        show(message, false);
    }

    public void show(final CharSequence message, boolean immediate){
        long delayTime = 0;
        boolean needDelay = false;
        if (immediate) { // 立即show
            // An immediate show cancels the current toast and ignores the spacing.
            if (notify != null) {
                notify.cancel();
            }
        } else {
            long interval = System.currentTimeMillis() - lastShowTime;
            needDelay = interval < 2500;
            // Example: a toast at t=0, then messages at t=1000 and t=1200. The first waits 1500 ms
            // and reserves t=2500; the second sees an interval of -1300, waits 3800 ms and
            // reserves t=5000.
            delayTime = 2500 - interval;
        }

        if (needDelay) {
            // Reserve this slot so the next normal message is spaced 2500 ms after it.
            lastShowTime += 2500;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs with immediate set, so it cancels whatever toast is visible at that
                    // moment.
                    ToastManager.this.show(message, true);
                }
            }, delayTime);
        } else {
            notify = makeToast(message);
            notify.show();
            // Stamped after show, so the 2500 ms gap counts from when this toast was shown,
            // unless a later slot is already reserved.
            lastShowTime = Math.max(lastShowTime, System.currentTimeMillis());
        }
    }

    private Toast makeToast(CharSequence message) {
        Toast toast = new Toast(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(com.cyvozo.gift.R.layout.ik_toast, null);
        View content = layout.findViewById(com.cyvozo.gift.R.id.content);
        TextView text = (TextView) layout.findViewById(com.cyvozo.gift.R.id.message);
        text.setText(message);
        applyStyle(content, text);
        toast.setView(layout);
        // Centred, then moved 48 dp down from the centre.
        toast.setGravity(Gravity.CENTER,0, UiUtils.dp2px(appContext, 48));
        toast.setDuration(Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToast(toast);
        }
        return toast;
    }


    private Drawable createBackground(Context context) {
        float corner = UiUtils.dp2px(context, 22);
        int fill = style.getFillColor();
        int stroke = style.getStrokeColor();
        int strokeWidth = style.getStrokeWidth();
        return UiUtils.createRoundRectDrawable(fill, stroke, strokeWidth, corner);
    }

    private void applyStyle(View content, TextView text) {
        Drawable bg = createBackground(content.getContext());
        content.setBackground(bg);
        text.setTextColor(style.getTextColor());
    }

    private void initStyle() {
        style = new ToastStyle();
        // The style is set only here, at construction, so every toast looks the same.
        style.setFillColor(0xffffffff);
        style.setStroke(0x1a000000, 2);
        style.setTextColor(0xff333333);
    }

    /**
     * Fluent holder for the toast colours and stroke width; each setter returns this so calls can
     * be chained.
     */
    public static class ToastStyle {
        private int fillColor;
        private int strokeColor;
        private int strokeWidth;
        private int textColor;

        public ToastStyle setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public ToastStyle setStroke(int strokeColor, int strokeWidth) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }

        public ToastStyle setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public int getFillColor() {
            return fillColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    /**
     * Hook  android.widget.Toast 处理badTokenException问题.
     * 1. 通过反射首先得到Toast 中的mTN 对象
     * 2. 通过mTn对象得知 获取 属性 mHandler
     */
    private static void hookToast(Toast toast) {
        Log.i("ToastManager", "[HookToast]");
        Object mTN;
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mTN = mTNField.get(toast);
            // If either field is missing, the toast is left unhooked and only the error is logged.
            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler oldValue = (Handler) mHandlerField.get(mTN);
            // The wrapper forwards to the original handler, so the toast behaves as before apart
            // from the caught exception.
            mHandlerField.set(mTN, new SafeHandler(oldValue));
        } catch (NoSuchFieldException e) {
            Log.e("ToastManager", "[hookToast] NoSuchFieldException");
        } catch (IllegalAccessException ignored) {
            Log.e("ToastManager", "[hookToast] IllegalAccessException");
        }
    }


    /** Toast 内部处理消息的catch 防止抛异常. */
    static class SafeHandler extends Handler {
        private Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is caught; any other exception still propagates.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Log.w("ToastManager", "receive BadTokenException");
            }
        }
    }

}
