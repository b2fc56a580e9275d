/*
 * Static pass-throughs to SystemClock's elapsed-realtime clock and sleep, with no added behaviour.
 */
package com.galleza.lovepiggy;

public class SystemTime {
    public static final long elapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public static final void sleep(long t) {
        android.os.SystemClock.sleep(t);
    }
}
