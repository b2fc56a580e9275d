/*
 * Builds and shows a centered toast with custom text, duration and window animation, using
 * reflection on the platform Toast to edit its window LayoutParams. The makeText factories create
 * an instance, and the constructor pulls the toast's internal TN object and its params. The
 * setters store the message, duration and animation. show and getToast inflate the view once, set
 * window flags from the orientation captured at construction, and apply everything to the Toast.
 * Before Android O, the toast's internal handler is wrapped, so exceptions thrown while it handles
 * messages are logged instead of propagating.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.logger.IKLog;

import java.lang.reflect.Field;

public class CustomToast {
    private Toast toast;
    /**
     * Holds the Toast's internal mTN object once reflection succeeds, and stays a plain Object if
     * the field lookup fails.
     */
    private Object tn;
    /**
     * Either the toast's real window params, when reflection worked, or a detached instance that
     * the toast window never reads.
     */
    private WindowManager.LayoutParams layoutParams;
    private Context context;

    private String message = "";

    private int duration = Toast.LENGTH_SHORT;
    private int animation = android.R.style.Animation_Toast;

    private View view;
    private Field mParamsField;

    /**
     * Set once in initToast from the configuration at construction, so a later rotation does not
     * update it.
     */
    private boolean landscape = false;

    private CustomToast(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context and falls back to the given one when
        // getApplicationContext returns null.
        this.context = applicationContext == null ? context : applicationContext;
        initToast();
    }

    private void initToast() {
        int sdkInt = Build.VERSION.SDK_INT;

        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;


        tn = new Object();
        toast = new Toast(context);
        try {
            // Each lookup depends on the one before it. If any field is missing or inaccessible,
            // the catch leaves layoutParams null and skips the remaining steps, including the
            // handler wrap.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tn = tnField.get(toast);
            mParamsField = tn.getClass()
                             .getDeclaredField("mParams");
            mParamsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) mParamsField.get(tn);

            // From Android O on, the internal handler is left unwrapped.
            if (sdkInt < Build.VERSION_CODES.O) {
                Field handlerField = tn.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Handler mHandler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new SafeHandler(mHandler));
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // This fallback keeps the assignments below from hitting null when reflection failed, but
        // edits then reach no toast window.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        layoutParams.alpha = 1.0f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.packageName = context.getPackageName();
        layoutParams.windowAnimations = animation;

        try {
            isMeizuMx();
        } catch (Exception e) {
        }
        layoutParams.y = 0;
    }

    /**
     * Inflates the toast layout with the current message. Because show and getToast build the view
     * only once, setText after the first of those calls does not change the text shown.
     */
    private View createView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        View mView = inflate.inflate(com.quavatro.cyvozo.base.ui.R.layout.toast, null);
        TextView mTextView = (TextView) mView.findViewById(com.quavatro.cyvozo.base.ui.R.id.toast_text);
        mTextView.setText(message);
        mTextView.setGravity(Gravity.CENTER);

        mTextView.setFocusable(false);
        mTextView.setClickable(false);
        mTextView.setFocusableInTouchMode(false);
        return mView;
    }

    public void show() {
        if (view == null) {
            view = createView();
        }

        // Landscape adds FLAG_LAYOUT_IN_SCREEN. Both branches keep the window untouchable and
        // unfocusable, so taps pass through to what lies beneath.
        if (landscape) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // Resolves CENTER against the view's layout direction. CENTER has no start or end bits, so
        // the result is the same in both directions.
        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.CENTER,
                ViewCompat.getLayoutDirection(view));

        if (toast != null) {
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Writes the stored animation into the params again just before showing.
            layoutParams.windowAnimations = animation;

            toast.show();
        }
    }

    /**
     * Each call creates a fresh Toast and re-runs the reflection in initToast.
     */
    public static CustomToast makeText(Context context, String message, int duration) {
        CustomToast CustomToast = new CustomToast(context);
        CustomToast.setDuration(duration);
        CustomToast.setText(message);
        return CustomToast;

    }

    /**
     * resId is resolved with the caller's context, not the stored application context.
     */
    public static CustomToast makeText(Context context, int resId, int duration) {
        CustomToast CustomToast = new CustomToast(context);
        CustomToast.setDuration(duration);
        CustomToast.setText(context.getString(resId));
        return CustomToast;

    }

    public CustomToast setText(String message) {
        this.message = message;
        return this;
    }

    public CustomToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Updates both the stored value and the live params, and show and getToast write the stored
     * value again later.
     */
    public CustomToast setAnimation(int animation) {
        this.animation = animation;
        layoutParams.windowAnimations = animation;
        return this;
    }

    private boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") &&
                Build.DEVICE.startsWith("mx") &&
                Build.PRODUCT.startsWith("meizu_mx");
    }

    /**
     * Replaces the toast's internal handler before Android O, so messages delivered to it are
     * forwarded to the original handler.
     */
    static class SafeHandler extends Handler {

        private Handler target;

        public SafeHandler(Handler handler) {
            this.target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any Throwable from the wrapped handler, Errors included, is logged with its
                // message and swallowed.
                target.handleMessage(msg);
            } catch (Throwable throwable) {
                IKLog.e("toast error: " + throwable.getMessage());
            }
        }
    }

    /**
     * Does the same preparation as show but returns the Toast without showing it, so the caller
     * decides when to call show.
     */
    public Toast getToast() {

        if (view == null) {
            view = createView();
        }

        if (landscape) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.CENTER,
                ViewCompat.getLayoutDirection(view));

        if (toast != null) {
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            layoutParams.windowAnimations = animation;
        }
        return toast;
    }
}
