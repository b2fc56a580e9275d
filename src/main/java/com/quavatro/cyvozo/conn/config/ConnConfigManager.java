/*
 * Fetches connection settings from the server on a repeating schedule set up by
 * GiftWishUploadImageAdapter, and pushes the host list, heartbeat and connect timeout into
 * InKeConnFacade. The volatile fetching flag keeps cancelAll from starting a new request while one
 * is in flight. Both the success and error paths clear the flag in finally blocks, and
 * FollowChangeEvent.checkState is given the flag's expected value before and after each path.
 */
package com.quavatro.cyvozo.conn.config;

import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.Logs;
import com.galleza.lovepiggy.FollowChangeEvent;
import com.galleza.lovepiggy.CurrentRoomService;
import com.wellara.facade.InKeConnFacade;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.concurrent.TimeUnit;

public class ConnConfigManager {

    /**
     * Set before each request and cleared once its result or error arrives; cancelAll returns
     * early while it is true.
     */
    private static volatile boolean fetching;

    public static void GiftWishUploadImageAdapter() {
        RxExecutors.Computation.schedulePeriodically((Runnable) ConnConfigManager::cancelAll, 1, 30, TimeUnit.SECONDS);
    }

    public static void cancelAll() {
        if (fetching) {
            return;
        }

        fetching = true;


        ReqConnHost request = new ReqConnHost();
        request.session = (int) AppInfo.getInstance().getSessionId();
        HttpRequester.get(request, new ApiResponse<>(ConnConfig.class), null, (byte) 0)
            .subscribe(resultHelper -> {
                // fetching should still be true here, because this callback belongs to the request
                // that set it.
                FollowChangeEvent.checkState(fetching);
                boolean confSuccess = false;
                try {
                    // The config is applied only when the result is non-null, isSuccessful() returns
                    // true, and the payload is non-null.
                    confSuccess = resultHelper != null && resultHelper.isSuccessful() &&
                        resultHelper.getData() != null;

                    if (confSuccess) {
                        applyConfig(resultHelper);
                    }
                } finally {
                    // Clearing the flag in finally lets the next scheduled run fetch again even if
                    // applyConfig throws.
                    fetching = false;
                    FollowChangeEvent.checkState(!fetching);
                }
            }, new CrashReportAction1("") {
                @Override
                public void call(Object o) {
                    // call routes the error to the overridden reportException, so the flag is
                    // reset on the error path too.
                    reportException((Throwable) o);
                }

                @Override
                public void reportException(Throwable throwable) {
                    FollowChangeEvent.checkState(fetching);
                    try {
                        // The finally block clears fetching even if the base reporting throws.
                        super.reportException(throwable);
                    } finally {
                        fetching = false;
                        FollowChangeEvent.checkState(!fetching);
                    }
                }
            });
    }

    private static void applyConfig(ApiResponse<ConnConfig> resultHelper) {
        // getUaHost shuffles on each call, so every apply passes on a freshly ordered host list.
        ConnConfig config = resultHelper.getData();
        Logs.info("长链接ip更新", String.valueOf(config));
        // Only the uaip hosts, heartbeat_interval and uaconnect_timeout are passed on; the other
        // timeouts in ConnConfig are not used here.
        InKeConnFacade.ConnectionParams params = new InKeConnFacade.ConnectionParams();
        params.serverList = config.getUaHost();
        params.heartbeatSec = config.heartbeat_interval;
        params.connectTimeoutSec = config.uaconnect_timeout;
        InKeConnFacade.getInstance().refresh(params);
    }

    /**
     * The request goes to the path named in RequestUrl, with the URL built by
     * InkeDefaultURLBuilder. The private constructor is reachable only from the enclosing class.
     */
    @CurrentRoomService.RequestUrl(urlKey = "Serviceik/time/getconfig", urlBuilder = InkeDefaultURLBuilder.class)
    static class ReqConnHost extends ParamEntity {
        public int session;

        private ReqConnHost() {}
    }
}
