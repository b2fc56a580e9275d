/*
 * Joins createCallback, built with a null argument, to HiAnalyticsInstanceEx.
 */
package com.galleza.lovepiggy;

import com.huawei.hianalytics.process.HiAnalyticsInstanceEx;

public class fromToken extends createCallback implements HiAnalyticsInstanceEx {
    protected fromToken() {
        super(null);
    }
}
