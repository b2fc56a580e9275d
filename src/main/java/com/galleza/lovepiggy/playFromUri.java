/*
 * Adapts a wrapped pause to AnalyticsReportSource. createReport fills a new a with seven values
 * read from pause getters. checkTimeBounds passes one pause value and both millisecond arguments
 * to validateCustomAction.INotificationSideChannel.
 */
package com.galleza.lovepiggy;

import com.huawei.hianalytics.f.b.a;

public class playFromUri implements AnalyticsReportSource {
    private pause pause;

    public playFromUri(pause pause) {
        this.pause = pause;
    }

    @Override
    public a createReport() {
        a report = new a();
        report.cancelAll(this.pause.GiftWishUploadImageAdapter());
        report.notify(this.pause.asBinder());
        report.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.pause.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder());
        report.INotificationSideChannel(this.pause.INotificationSideChannel$Stub());
        report.asBinder(this.pause.INotificationSideChannel$Default());
        report.GiftWishUploadImageAdapter(this.pause.cancelAll());
        report.cancel(this.pause.cancel());
        return report;
    }

    @Override
    public boolean checkTimeBounds(long millisBeforeLimit, long millisTillEnd) {
        return validateCustomAction.INotificationSideChannel(this.pause.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), millisBeforeLimit, millisTillEnd);
    }
}
