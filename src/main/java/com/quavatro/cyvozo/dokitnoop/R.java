package com.quavatro.cyvozo.dokitnoop;

/**
 * DoKit空实现替身类
 */
public final class R {

    public static final class string {
        public static final int app_name = 2131689547;
        private string() {}
    }
}
