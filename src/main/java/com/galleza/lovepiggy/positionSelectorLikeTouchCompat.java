/*
 * Shares a link to QQ through QqShareHelper, wrapping the caller's ShareResultListener in an
 * IUiListener that forwards each outcome and shows a matching toast.
 */
package com.galleza.lovepiggy;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ
 */
public class positionSelectorLikeTouchCompat {

    /**
     * Returns the listener handed to the share helper, or null when there is nothing to share.
     */
    public IUiListener GiftWishUploadImageAdapter(final Activity activity, LinkShareInfo entity, final ShareResultListener callback) {
        // A null entity shares nothing and builds no listener.
        if (entity == null) {
            return null;
        }
        IUiListener listener = new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // Both the forward and the toast depend on a callback, so a null callback
                        // gives a share with no feedback at all.
                        if (callback != null) {
                            callback.onShareSuccess(o);
                            MainThreadToast.showText(ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.share_success));
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        if (callback != null) {
                            // Only the numeric error code of the UiError reaches the callback.
                            callback.onShareError(uiError.errorCode);
                            MainThreadToast.showText(ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.share_failure));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onShareCancel();
                            MainThreadToast.showText(ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.share_cancel));
                        }
                    }
                };
        // Title, text, link and image url are read from the entity as they are, with no checks
        // here.
        QqShareHelper.getInstance().shareLink(activity, false, entity.title,
                entity.text, entity.link,
                entity.imageUrl, listener);
        return listener;
    }
}
