package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Intent;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * One share at a time: the share helpers hand it the QQ listener of the share they start, and
 * the activity that started it passes its activity result back here, which the QQ SDK needs to
 * report the outcome.
 */
public class ShareClient {

    /** Told how a share went. */
    public interface ShareCallback {

        void onShareStart(ShareTarget shareTarget);

        void onShareMessage(ShareTarget shareTarget, String message);

        /** cancelCode 0 success, otherwise cancelled or failed (throwable, when known). */
        void onShareResult(ShareTarget shareTarget, int cancelCode, Throwable throwable);
    }

    private IUiListener pendingQQListener;

    public ShareClient() {
    }

    /** The listener of a QQ share that was just started. */
    public void setPendingQQListener(IUiListener listener) {
        this.pendingQQListener = listener;
    }

    /** Hands an activity result to the QQ SDK for the pending QQ share, if there is one. */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IUiListener listener = pendingQQListener;
        if (listener == null) {
            return;
        }
        if (Tencent.onActivityResultData(requestCode, resultCode, data, listener)) {
            pendingQQListener = null;
        }
    }
}
