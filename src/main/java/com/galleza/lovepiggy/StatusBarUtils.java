/*
 * Static helpers that read window and display state. They cover the visible frame top, screen
 * width, keyguard state, status bar height, and the translucent, fullscreen and
 * fits-system-windows flags. The status bar height is read from the platform "status_bar_height"
 * dimension under a class lock and cached once found. Until a lookup succeeds, each call retries
 * and returns the 50-pixel fallback.
 */
package com.galleza.lovepiggy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtils {
    // Fallback height used until the system dimension has been read.
    private static int statusBarHeight = 50;
    /**
     * Set only after a successful lookup, so a failed lookup is retried on the next call.
     */
    private static boolean statusBarHeightLoaded = false;

    private StatusBarUtils() {
    }

    /**
     * Top edge, in pixels, of the decor view's visible display frame.
     */
    public static int getVisibleTop(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Width, in pixels, from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input.
        return manager.inKeyguardRestrictedInputMode();
    }

    public static int getStatusBarHeight(Context context) {
        // The lock makes the check and the write one step, so concurrent callers see a single
        // consistent value.
        synchronized (StatusBarUtils.class) {
            if (!statusBarHeightLoaded) {
                int resourceId = context.getResources().getIdentifier("status_bar_height",
                        "dimen", "android");
                // getIdentifier returns 0 when no such resource exists. In that case the fallback
                // 50 is returned and the flag stays false.
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(
                            resourceId);
                    statusBarHeightLoaded = true;
                }
            }
            return statusBarHeight;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        } else {
            return false;
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // True when FLAG_FULLSCREEN is set in the window's layout attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean getContentFitsSystemWindows(Activity activity) {
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        // Reads the first child of the content frame, which is the root of the activity's own
        // layout. If the frame or its first child is missing, returns false.
        if (group != null && group.getChildAt( 0) != null) {
            return group.getChildAt(0).getFitsSystemWindows();
        }
        return false;
    }


    public static int getHalfScreenWidthOffset(Context context) {
        // Integer division, then 10 pixels less: a width of 1081 gives 540 - 10 = 530.
        return getScreenWidth(context) /2 - 10;
    }
}
