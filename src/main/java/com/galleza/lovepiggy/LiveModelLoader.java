/*
 * Fetches a live model through LiveNetManager and turns the outcome into ResultCallback calls. A
 * successful model is cached even if no callback was given. On success onComplete comes before
 * onSuccess; on failure the error call comes before onComplete. onCancel is never called here.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class LiveModelLoader implements LiveModelFetcher {

    @Override
    public void fetch(final ResultCallback callback, final FromEntity fromEntity) {
        LiveNetManager.requestLiveModel(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest baseRequest) {
                // The cast assumes the request delivered to onSuccess is a ModelResult carrying a
                // LiveModel.
                ModelResult<LiveModel> LiveModelResult = (ModelResult<LiveModel>) baseRequest;
                handleResult(LiveModelResult);
            }

            public void handleResult(ModelResult<LiveModel> LiveModelResult) {
                LiveModel model = LiveModelResult.getData();
                // A missing model reports onError(-1, null), then onComplete, and skips the cache.
                if (model == null) {
                    if (null != callback) {
                        callback.onError(-1, null);
                        callback.onComplete();
                    }
                    return;
                }

                // A model without a creator gets the current session user.
                if (model.creator == null) {
                    model.creator = UserSession.getInstance().getUser();
                }

                if (callback != null) {
                    callback.onComplete();
                    callback.onSuccess(model, fromEntity);
                }

                LiveModelCache.getInstance().put(model);
            }

            @Override
            public void onFail(int errCode, String errString) {
                // Codes 10001, 1100 and 1101 each have a dedicated callback; any other code goes
                // to onError with the code and message. In every case onComplete follows when a
                // callback exists.
                if (10001 == errCode) {
                    if (null != callback) {
                        callback.onError10001(errString);
                    }
                } else if (1100 == errCode) {
                    if (null != callback) {
                        callback.onError1100();
                    }
                } else if (1101 == errCode) {
                    if (null != callback) {
                        callback.onError1101();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(errCode, errString);
                    }
                }
                if (null != callback) {
                    callback.onComplete();
                }
            }
        }).send();
    }

    public interface ResultCallback {
        void onSuccess(LiveModel liveModel, FromEntity fromEntity);

        void onComplete();

        void onError(int code, String msg);

        void onError1100();

        void onError1101();

        void onError10001(String msg);

        void onCancel();
    }
}
