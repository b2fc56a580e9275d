package com.galleza.lovepiggy;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ
 */
public class positionSelectorLikeTouchCompat {

    public IUiListener GiftWishUploadImageAdapter(final Activity activity, hasFocus entity, final updateSelectorStateCompat callback) {
        if (entity == null) {
            return null;
        }
        IUiListener listener = new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (callback != null) {
                            callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(o);
                            MainThreadToast.showText(onClick.GiftWishUploadImageAdapter(com.cyvozo.gift.R.string.share_success));
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        if (callback != null) {
                            callback.cancel(uiError.errorCode);
                            MainThreadToast.showText(onClick.GiftWishUploadImageAdapter(com.cyvozo.gift.R.string.share_failure));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.cancelAll();
                            MainThreadToast.showText(onClick.GiftWishUploadImageAdapter(com.cyvozo.gift.R.string.share_cancel));
                        }
                    }
                };
        setSupportAllCaps.cancel().cancel(activity, false, entity.INotificationSideChannel$Default,
                entity.GiftWishUploadImageAdapter, entity.asBinder,
                entity.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, listener);
        return listener;
    }
}
