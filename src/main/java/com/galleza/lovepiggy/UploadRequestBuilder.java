/*
 * Builds an upload stream. upload takes a token from NetworkService and wraps it in a
 * CallObservable. It moves to the scheduler from setSupportOverlapAnchor, then flat-maps the token
 * into an emitter-backed CallObservable. That inner observable is built by
 * getDropDownVerticalOffset from the token, the upload parameters and the callback.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.download.NetworkService;
import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

import rx.Emitter;
import rx.functions.Func1;

public class UploadRequestBuilder {

    public static UploadRequestBuilder create() {
        return new UploadRequestBuilder();
    }

    /**
     * The private constructor makes create the only way to get an instance.
     */
    private UploadRequestBuilder() {

    }

    public CallObservable<applyTickMarkTint> upload(
            final ReqUploadParam param,
            final setDropDownHorizontalOffset callback) {
        // The lock on this builder is held only while the token is fetched and the chain is
        // assembled, not while the upload runs.
        synchronized (this) {
            final getPrompt token = NetworkService.GiftWishUploadImageAdapter();
            CallObservable<applyTickMarkTint> extra = CallObservable.justValue(token)
                    .observeOnScheduler(setSupportOverlapAnchor.INotificationSideChannel())
                    .flatMapEach(new Func1() {
                        @Override
                        public CallObservable<applyTickMarkTint> call(Object o) {
                            return createUpload((getPrompt) o);
                        }

                        public CallObservable<applyTickMarkTint> createUpload(getPrompt prompt) {
                            // BUFFER backpressure holds emitted values in memory until a slow
                            // downstream asks for them.
                            return CallObservable.INotificationSideChannel(new getDropDownVerticalOffset(token, param, callback), Emitter.BackpressureMode.BUFFER);
                        }
                    });
            return extra;
        }
    }

}
