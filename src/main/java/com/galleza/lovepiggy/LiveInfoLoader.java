/*
 * Requests live-room info for one id and passes it to the listener once the answer has a live
 * model with a creator. Each request gets a fresh subscriber whose results arrive on the Android
 * main thread and go to the shared callback. A failure or an incomplete answer posts pollRunnable
 * on the handler one second later, and pollRunnable requests again until count reaches three. A
 * complete answer removes any pending retry before the listener is called.
 */
package com.galleza.lovepiggy;

import android.os.Handler;

import com.quavatro.cyvozo.business.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscriber;

public class LiveInfoLoader {
    private String liveId;
    private ResultCallback<LiveResultModel> listener;
    private Handler handler;
    // Reset on every start, so each start gets its own three retries.
    private int count = 0;

    public LiveInfoLoader(ResultCallback<LiveResultModel> listener, Handler mainHandler) {
        this.listener = listener;
        this.handler = mainHandler;
    }

    public void start(Object... args) {
        // args[0] must be the String id; an empty array or another type throws before any request
        // is made.
        liveId = (String) args[0];
        count = 0;
        LiveNetManager.getLiveInfo(null, liveId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber());
    }

    // Retries the request up to three times
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace for a room that keeps failing: start makes the first request, the next three
            // runs raise count to 1, 2 and 3 with one request each, and the run after that stops,
            // so four requests in all.
            if (count >= 3) {
                handler.removeCallbacks(pollRunnable);
            } else {
                count++;
                LiveNetManager.getLiveInfo(null, liveId).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(newSubscriber());
            }
        }
    };

    private ResponseCallback<ResultType<LiveResultModel>> callback = new ResponseCallback<ResultType<LiveResultModel>>() {
        @Override
        public void onSuccess(ResultType<LiveResultModel> result) {
            handleResult(result);
        }

        public void handleResult(ResultType<LiveResultModel> result) {
            LiveResultModel resultModel = result.getData();
            if (resultModel == null) {
                handler.postDelayed(pollRunnable, 1000);
                return;
            }
            LiveModel live = resultModel.live;
            // A live model without a creator is treated like a failure and retried.
            if (live == null || live.creator == null) {
                handler.postDelayed(pollRunnable, 1000);
                return;
            }

            if (handler != null) {
                handler.removeCallbacks(pollRunnable);
            }
            if (listener != null) {
                // A listener exception is logged and dropped, so it does not propagate into
                // onNext.
                try {
                    listener.onResult(resultModel);
                } catch (Exception e) {
                    IKLog.e("LiveInfoLoader", "onResult failed: " + e);
                }
            }
        }

        @Override
        public void onFail(int type, String message) {
            if (handler != null) {
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    };

    /**
     * One subscriber per request: it hands a successful answer to callback.onSuccess and anything
     * else to callback.onFail.
     */
    private Subscriber<ResultType<LiveResultModel>> newSubscriber() {
        return new Subscriber<ResultType<LiveResultModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(-1, e == null ? "" : e.getMessage());
            }

            @Override
            public void onNext(ResultType<LiveResultModel> result) {
                if (result != null && result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    // A null result is reported as code -1 with an empty message.
                    callback.onFail(result == null ? -1 : result.getErrorCode(), result == null ? "" : result.getMsg());
                }
            }
        };
    }
}
