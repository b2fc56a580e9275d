package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * An API request that is sent when subscribed (HttpRequester does the sending); the callback
 * given hears the result too.
 */
public class RequestTask<T> extends RequestObservable<T> {

    protected RequestTask(OnSubscribe<T> f) {
        super(f);
    }

    /**
     * The request of param, with the method its annotation names; parser reads the answer, and the
     * subscriber hears it on the main thread (its callers update views).
     */
    public static <T> RequestTask<T> execute(ParamEntity param, T parser, Object callback, byte reqType) {
        final RequestObservable<T> request = HttpRequester.send(param, parser, callback, reqType);
        return new RequestTask<>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                request.observeOn(AndroidSchedulers.mainThread()).unsafeSubscribe(subscriber);
            }
        });
    }

    /**
     * The same request, whose answer is dropped when the user is no longer in the room roomId
     * (RoomContext) by the time it arrives.
     */
    public RequestTask<T> bindRoom(final String roomId) {
        final RequestTask<T> request = this;
        return new RequestTask<>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                request.filter(result -> android.text.TextUtils.equals(roomId, RoomContext.getCurrentRoomId()))
                        .unsafeSubscribe(subscriber);
            }
        });
    }
}
