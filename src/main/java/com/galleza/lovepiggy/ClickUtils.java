package com.galleza.lovepiggy;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against repeated taps: a second click on the same view within the interval counts as a
 * fast click and callers ignore it.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    public static boolean isFastClick(View view) {
        return isFastClick(DEFAULT_INTERVAL, view);
    }

    /** True when view was clicked less than interval ms ago; the click time is stored either way. */
    public static synchronized boolean isFastClick(long interval, View view) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(view);
        lastClickTimes.put(view, now);
        return last != null && now - last < interval;
    }

    public static boolean isFastDoubleClick(View view) {
        return isFastClick(view);
    }

    public static boolean isNotFastClick(View view) {
        return !isFastClick(view);
    }

    public static boolean canClick(View view) {
        return !isFastClick(view);
    }

    public static boolean isValidClick(View view) {
        return !isFastClick(view);
    }

    public static class Throttle {
        public static boolean isFastClick(View view) {
            return ClickUtils.isFastClick(view);
        }
    }

    public static class FastClickChecker {
        public static boolean isFastClick(View view) {
            return ClickUtils.isFastClick(view);
        }
    }
}
