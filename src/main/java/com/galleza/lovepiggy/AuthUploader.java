package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDetailModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The identity check of the upload screen: loads the saved state of the check
 * (App/api/cert/taxes-get-detail) for the status callback, and sends the uploaded front and back
 * images of the card (App/api/cert/taxes-save) for the result callback. Both answer on the main
 * thread.
 */
public class AuthUploader {

    private final UploadResultCallback uploadCallback;
    private final AuthStatusCallback statusCallback;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public <T extends UploadResultCallback & AuthStatusCallback> AuthUploader(T host) {
        this.uploadCallback = host;
        this.statusCallback = host;
    }

    /** Drops the loads still running and loads the saved state again. */
    public void reset() {
        subscriptions.clear();
        Subscription s = CertificationApi.fetchCertificationDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CertificationDetailModel model = response == null ? null : response.getData();
                    if (response != null && response.success && model != null && model.getData() != null) {
                        statusCallback.onAuthStatus(model.getData());
                    }
                }, Throwable::printStackTrace);
        subscriptions.add(s);
    }

    /**
     * Sends the urls of the card's front and back; imgFrom tells where the last image came from
     * (1 album, 2 camera).
     */
    public void submit(String frontUrl, String backUrl, int imgFrom) {
        Subscription s = CertificationApi.uploadCertification(frontUrl, backUrl, imgFrom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadCallback::onUploadResult, error -> {
                    ModelType<BaseModel> failed = new ModelType<>(BaseModel.class);
                    failed.success = false;
                    failed.errorMsg = error.getMessage() == null ? "" : error.getMessage();
                    uploadCallback.onUploadResult(failed);
                });
        subscriptions.add(s);
    }
}
