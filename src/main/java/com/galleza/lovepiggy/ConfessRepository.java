/*
 * Turns each HomeContentNetManager request into an ApiResponse stream: the answer is copied field
 * by field in toResponse, cut off by cancelSignal and then delivered on the main thread. The
 * cancelled flag and cancelSignal are shared by every wrapped request, and cancel() sets both.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The confession dialog's requests (see HomeContentNetManager). Each answer comes on the main
 * thread as an ApiResponse whose model is the whole answer body; cancel() ends the requests still
 * running, and those asked for later end at once.
 */
public class ConfessRepository {
    /**
     * A PublishSubject only reaches current subscribers, so requests built after cancel() rely on
     * the cancelled flag instead.
     */
    private final PublishSubject<Object> cancelSignal = PublishSubject.create();
    /**
     * Volatile, so wrap sees a cancel() made from another thread.
     */
    private volatile boolean cancelled;

    public Observable<ApiResponse<ConfessionEnterModel>> getConfessionEnter() {
        return wrap(HomeContentNetManager.getConfessionEnter());
    }

    public Observable<ApiResponse<ConfessionPublishModel>> publishConfession(int type, int receiver, int count, String content) {
        return wrap(HomeContentNetManager.publishConfession(type, receiver, count, content));
    }

    public Observable<ApiResponse<UserResultModel>> getUserInfo(int uid) {
        return wrap(HomeContentNetManager.getUserInfo(uid));
    }

    public Observable<ApiResponse<MyLuckyPointModel>> getLuckyPoint() {
        return wrap(HomeContentNetManager.getMyLuckyPoint());
    }

    /**
     * Exchanges the hammers for lucky points.
     */
    public Observable<ApiResponse<MyLuckyPointModel>> convertHoe() {
        return wrap(HomeContentNetManager.exchangeLuckyPoint());
    }

    public void cancel() {
        cancelled = true;
        // takeUntil stops on any item, so the null value is enough to complete every running
        // request.
        cancelSignal.onNext(null);
    }

    private <T> Observable<ApiResponse<T>> wrap(Observable<JsonModelResponse<T>> request) {
        // Checked when the observable is built, not when it is subscribed; after cancel() callers
        // get an observable that completes with no item.
        if (cancelled) {
            return Observable.empty();
        }
        // The mapping runs on the request's own thread; only the results are moved to the main
        // thread by observeOn.
        return request.map(new Func1<JsonModelResponse<T>, ApiResponse<T>>() {
            @Override
            public ApiResponse<T> call(JsonModelResponse<T> answer) {
                return toResponse(answer);
            }
        }).takeUntil(cancelSignal).observeOn(UiSchedulers.mainThread());
    }

    private static <T> ApiResponse<T> toResponse(JsonModelResponse<T> answer) {
        // A null answer is passed on as a null response.
        if (answer == null) {
            return null;
        }
        ApiResponse<T> response = new ApiResponse<>();
        response.requestParam = answer.requestParam;
        response.errorCode = answer.errorCode;
        response.errorMsg = answer.errorMsg;
        response.message = answer.message;
        response.success = answer.success;
        response.rawData = answer.rawData;
        response.result = answer.getModel();
        return response;
    }
}
