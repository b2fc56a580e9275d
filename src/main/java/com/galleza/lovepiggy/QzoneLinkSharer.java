/*
 * Builds a Qzone share request from a LinkShareInfo and hands it to the Tencent SDK, then returns
 * the listener that receives the outcome. Each SDK callback is forwarded to the optional
 * ShareResultListener and followed by a toast. When no callback is passed, no toast is shown
 * either.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享
 */
public class QzoneLinkSharer {
    /**
     * 分享到QQ空间
     */
    public IUiListener shareToQzone(final Activity activity, LinkShareInfo entity, final ShareResultListener callback) {
        // A null entity returns null before any Tencent instance is created, so no share starts
        // and the caller gets no listener.
        if (entity == null) {
            return null;
        }

        final Bundle param = new Bundle();
        param.putInt("req_type", 1);
        //分享的标题
        param.putString("title", entity.title);
        //分享的消息摘要
        param.putString("summary", entity.imageUrl);
        //这条分享消息被好友点击后的跳转URL。
        param.putString("targetUrl", entity.link);
        //分享的图片
        ArrayList<String> images = new ArrayList<String>();
        images.add(entity.text);
        param.putStringArrayList("imageUrl", images);

        // A fresh Tencent instance is built on every call from QqShareHelper's app key, and it is
        // logged out before the share is sent.
        Tencent tencent = Tencent.createInstance(QqShareHelper.getInstance().getAppKey(), activity);
        //注销登录
        tencent.logout(activity);

        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (callback != null) {
                    callback.onShareSuccess(o);
                    MainThreadToast.showText(ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.share_success));
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (callback != null) {
                    // Only the numeric errorCode is passed on; the rest of the UiError is not
                    // forwarded.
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
        tencent.shareToQzone(activity, param, listener);
        // The same listener object given to the SDK is returned so the caller can hold on to it.
        return listener;
    }
}
