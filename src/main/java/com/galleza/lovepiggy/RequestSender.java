package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Sends the private message receive scope (who may write to the user) to the server.
 */
public class RequestSender {

    /**
     * onSuccess runs on the main thread, and only when the server accepted the scope; a refusal
     * shows the server's message.
     */
    public void send(int rangeType, int contactType, Runnable onSuccess) {
        IMChatNetManager.setReceiveRange(rangeType, contactType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    } else if (response != null) {
                        ToastUtil.showToast(response.getErrorMessage());
                    }
                }, Throwable::printStackTrace);
    }
}
