package com.quavatro.cyvozo.conn.config;

import com.galleza.lovepiggy.AppCompatImageHelper;
import com.galleza.lovepiggy.chooseActivity;
import com.galleza.lovepiggy.drawableStateChanged;
import com.galleza.lovepiggy.getAutoSizeTextType;
import com.galleza.lovepiggy.onLayout;
import com.galleza.lovepiggy.onNestedPreScroll;
import com.galleza.lovepiggy.setStackedBackground;
import com.galleza.lovepiggy.setTransitioning;
import com.galleza.lovepiggy.setupAnimatorToVisibility;
import com.galleza.lovepiggy.sort;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.concurrent.TimeUnit;

public class ConnConfigManager {

    /**
     * Volatile so a run on the periodic thread sees the reset made in the response callbacks.
     */
    private static volatile boolean fetching;

    public static void GiftWishUploadImageAdapter() {
        // The first fetch runs after 1 second and then every 30 seconds on the computation
        // scheduler.
        RxExecutors.Computation.schedulePeriodically(ConnConfigManager::cancelAll, 1, 30, TimeUnit.SECONDS);
    }

    public static void cancelAll() {
        // A tick is skipped while an earlier request is still in flight.
        if (fetching) {
            return;
        }

        fetching = true;


        ReqConnHost request = new ReqConnHost();
        request.session = setupAnimatorToVisibility.INotificationSideChannel.GiftWishUploadImageAdapter;
        sort.INotificationSideChannel(request, new AppCompatImageHelper<>(ConnConfig.class), null, (byte) 0)
            .cancelAll(resultHelper -> {
                chooseActivity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(fetching);
                boolean confSuccess = false;
                try {
                    // The config is applied only when the result is non-null, asBinder() returns
                    // true, and the payload is non-null.
                    confSuccess = resultHelper != null && resultHelper.asBinder() &&
                        resultHelper.cancel() != null;

                    if (confSuccess) {
                        applyConfig(resultHelper);
                    }
                } finally {
                    // Reset in finally on both the success and error paths. If an exception left
                    // fetching true, every later tick would be skipped.
                    fetching = false;
                    chooseActivity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(!fetching);
                }
            }, new CrashReportAction1("") {
                @Override
                public void call(Object o) {
                    GiftWishUploadImageAdapter$GiftWishAddImageViewHolder((Throwable) o);
                }

                @Override
                public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Throwable throwable) {
                    chooseActivity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(fetching);
                    try {
                        super.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(throwable);
                    } finally {
                        fetching = false;
                        chooseActivity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(!fetching);
                    }
                }
            });
    }

    private static void applyConfig(AppCompatImageHelper<ConnConfig> resultHelper) {
        // getUaHost and getSaSlotHost shuffle on each call, so every apply passes on a freshly
        // ordered host list.
        ConnConfig config = resultHelper.cancel();
        onNestedPreScroll.cancel("长链接ip更新", config);
        setTransitioning.GiftWishUploadImageAdapter(config.getUaHost());
        setStackedBackground.cancelAll(config.getSaSlotHost());
        drawableStateChanged.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(config);
        onLayout.cancelAll(config);
    }

    @getAutoSizeTextType.GiftWishUploadImageAdapter(INotificationSideChannel$Default = "Serviceik/time/getconfig", cancelAll = InkeDefaultURLBuilder.class)
    static class ReqConnHost extends ParamEntity {
        public int session;

        private ReqConnHost() {}
    }
}
