/*
 * Keeps one shared instance that runs two repeating timers and turns their ticks into work on a
 * Handler thread. The public start method hands a check task to one timer with values of 5 s and
 * 60 s, and an upload task to another with 0 and 10 minutes. Each task only posts a message code
 * to the handler. Code 1 records a heartbeat track event and sends a network-log request. Code 2
 * calls into TemplateManager. The static netState field carries the last reported state between
 * ticks, so a heartbeat is skipped when the state does not change.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Message;

import com.quavatro.cyvozo.mechanism.log.IKLogNetManager;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicHeartbeat;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import java.lang.ref.WeakReference;
import rx.functions.Action1;
import rx.functions.Func1;

public class setShowDefaultActivity {
    private static volatile int netState = 1;

    private final setupContent checkTimer = new setupContent();
    private final setupContent uploadTimer = new setupContent();

    /**
     * Kept so the live task objects stay reachable from the instance after they are handed to
     * their timers.
     */
    private CheckTask checkTask;
    private UploadTask uploadTask;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance. The first call to the singleton accessor must therefore come from a thread that
     * has a Looper, normally the main thread.
     */
    private final CheckHandler handler = new CheckHandler(this);

    private setShowDefaultActivity() {
    }

    public static setShowDefaultActivity GiftWishUploadImageAdapter() {
        return Holder.instance;
    }

    /**
     * Starts the check timer before the upload timer. Each start catches its own exception, so a
     * failure in one still lets the other start.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        startCheckTimer();
        startUploadTimer();
    }

    private void startCheckTimer() {
        try {
            checkTask = new CheckTask();
            checkTimer.INotificationSideChannel(checkTask, 5 * 1000, 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startUploadTimer() {
        try {
            uploadTask = new UploadTask();
            uploadTimer.INotificationSideChannel(uploadTask, 0, 10 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLogNetWorkCheck() {
        // The heartbeat is sent before the network request, with error code 0 and duration "0". It
        // does not wait for the request's outcome.
        trackNetState(0, String.valueOf(0), currentNetState());
        // The Action1 blanks the latitude and longitude on a fresh parameter object. The Func1
        // then turns that object into the IKLogNetManager request, with a new LogCallback. The
        // DefaultSubscriber's label string only identifies this call chain.
        CallObservable.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new IKLogNetManager.ReqLogNetWorkParam())
                .INotificationSideChannel(new Action1<IKLogNetManager.ReqLogNetWorkParam>() {
                    @Override
                    public void call(IKLogNetManager.ReqLogNetWorkParam o) {
                        o.l_lati = "";
                        o.l_long = "";
                    }
                })
                .INotificationSideChannel(new Func1<IKLogNetManager.ReqLogNetWorkParam,
                        CallObservable<JsonModelResponse<String>>>() {
                    @Override
                    public CallObservable<JsonModelResponse<String>> call(IKLogNetManager.ReqLogNetWorkParam param) {
                        return IKLogNetManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(param, new LogCallback());
                    }
                })
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber<JsonModelResponse<String>>("LogNetWorCheckTimer requestLogNetWorCheckData()->IKLogNetManager.logNetworkCheck()"));
    }

    class LogCallback implements ApiResponseListener {
        /**
         * Set when the callback is built inside requestLogNetWorkCheck. The elapsed times in both
         * outcomes are therefore measured from request creation.
         */
        long startTime = System.currentTimeMillis();

        @Override
        public void onSuccess(BaseApiResponse response) {
            recordResult((JsonModelResponse<String>) response);
        }

        public void recordResult(JsonModelResponse<String> response) {
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
        }

        @Override
        public void onFail(int i, String s) {
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
        }
    }

    private int currentNetState() {
        // Maps the boolean from the network helper to the state codes used by trackNetState: true
        // gives 2, false gives 1.
        int state = getOverflowIcon.GiftWishAddImageViewHolder.GiftWishUploadImageAdapter().cancelAll() ? 2 : 1;
        return state;
    }

    /**
     * Suppresses only a repeated state 2. For example, the sequence 1, 2, 2, 1 sends events for
     * the first 1, the first 2 and the final 1. State 1 is reported every time.
     */
    private static void trackNetState(int errcode, String durationMs, int state) {
        if (state == 2 && netState == 2) {
            netState = state;
            return;
        }
        netState = state;
        TrackBasicHeartbeat trackBasicHeartbeat = new TrackBasicHeartbeat();
        trackBasicHeartbeat.action = "" + state;
        trackBasicHeartbeat.duration_ms = durationMs;
        trackBasicHeartbeat.errcode = errcode + "";
        trackBasicHeartbeat.latitude = "";
        trackBasicHeartbeat.longitude = "";
        Trackers.getInstance().sendTrackData(trackBasicHeartbeat);
    }

    class CheckTask extends selectContentView {
        private CheckTask() {
        }

        @Override
        public void run() {
            if (handler != null) {
                // Removing any pending code-1 message first means at most one check request waits
                // in the queue, even if ticks arrive faster than the handler runs.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }

    class UploadTask extends selectContentView {
        private UploadTask() {
        }

        @Override
        public void run() {
            if (handler != null) {
                // Unlike the check task, no pending message is removed, so upload messages can
                // queue up behind a slow handler.
                handler.sendEmptyMessage(2);
            }
        }
    }

    static class CheckHandler extends Handler {

        /**
         * Holds the manager weakly, so a queued message does not keep it alive.
         */
        private WeakReference<setShowDefaultActivity> activityRef;

        private CheckHandler(setShowDefaultActivity activity) {
            activityRef = new WeakReference<setShowDefaultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the manager has been collected are dropped, and
            // super.handleMessage is not called for them.
            if (activityRef != null && activityRef.get() != null) {
                setShowDefaultActivity timerManager = activityRef.get();
                switch (msg.what) {
                    case 1://定时上报网络
                        timerManager.requestLogNetWorkCheck();
                        break;
                    case 2:
                        TemplateManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()
                                .INotificationSideChannel$Default();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Holder idiom: the instance is created the first time Holder is touched. JVM class
     * initialisation guarantees it is built once, even when several threads call the accessor.
     */
    static class Holder {
        private static final setShowDefaultActivity instance = new setShowDefaultActivity();
    }

}
