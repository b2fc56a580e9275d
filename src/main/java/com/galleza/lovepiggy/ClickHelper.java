package com.galleza.lovepiggy;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Repeated-tap guard under another name: views go to ClickUtils; Throttle also takes any object
 * as the key (for example a listener that has no view of its own).
 */
public final class ClickHelper {

    private ClickHelper() {
    }

    public static boolean isFastClick(long interval, View view) {
        return ClickUtils.isFastClick(interval, view);
    }

    public static final class Throttle {
        private static final long INTERVAL = 500L;
        private static final Map<Object, Long> lastClickTimes = new WeakHashMap<>();

        private Throttle() {
        }

        /**
         * True when the same key was let through less than 500 ms ago; otherwise the time is
         * recorded and false is returned.
         */
        public static synchronized boolean isFastClick(Object key) {
            long now = System.currentTimeMillis();
            Long last = lastClickTimes.get(key);
            if (last != null && now - last < INTERVAL) {
                return true;
            }
            lastClickTimes.put(key, now);
            return false;
        }
    }
}
