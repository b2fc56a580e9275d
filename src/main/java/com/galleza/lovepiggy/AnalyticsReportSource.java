/*
 * Contract for objects that create an a report and check time bounds.
 */
package com.galleza.lovepiggy;

import com.huawei.hianalytics.f.b.a;

public interface AnalyticsReportSource {
    a createReport();
    boolean checkTimeBounds(long millisBeforeLimit, long millisTillEnd);
}
