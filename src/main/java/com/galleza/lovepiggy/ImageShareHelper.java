/*
 * Each share entry point turns one bitmap into a platform request and reports to the
 * ShareClient.ShareCallback. WeChat and Moments go through shareToWx, which wraps the bitmap in a
 * WXImageObject with a scaled thumbnail. QQ and Qzone first write the bitmap to a JPEG with
 * saveToCache and send its path. onShareStart is called just before the request is sent, so any
 * failure caught earlier reaches the callback as 202 with no start call. For QQ and Qzone the same
 * IUiListener that gets the SDK outcome is also handed to the ShareClient, when there is one.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shares a picture (a bitmap, e.g. a poster) to WeChat, Moments, QQ or Qzone. WeChat takes the
 * bitmap itself; QQ and Qzone take a local file, which is written to the cache first. The outcome
 * goes to the callback as 200 done, 201 cancelled or 202 failed (WeChat reports its outcome
 * through the share message dispatcher).
 */
public final class ImageShareHelper {

    /** Link of the Qzone picture share, which needs one. */
    private static final String QZONE_LINK = "https://share.example/";

    private ImageShareHelper() {
    }

    public static void shareToWeChat(Activity activity, ShareClient.ShareCallback callback, ShareClient client, Bitmap bitmap) {
        // WXSceneSession sends to a chat. The ShareTarget passed here is only what the callback is
        // told, not what decides the scene.
        shareToWx(activity, callback, bitmap, SendMessageToWX.Req.WXSceneSession, ShareTarget.WEIXIN);
    }

    /** To Moments. */
    public static void shareToWeChatQun(Activity activity, ShareClient.ShareCallback callback, ShareClient client, Bitmap bitmap) {
        shareToWx(activity, callback, bitmap, SendMessageToWX.Req.WXSceneTimeline, ShareTarget.WEIXIN_MONMENT);
    }

    public static void shareToQQ(Activity activity, ShareClient.ShareCallback callback, ShareClient client, Bitmap bitmap) {
        // saveToCache gives null for a null activity or bitmap and for a failed write, so every
        // one of these ends here as 202.
        String path = saveToCache(activity, bitmap);
        if (path == null) {
            failed(callback, ShareTarget.QQ, "no picture to share");
            return;
        }
        Bundle params = new Bundle();
        // 5: a picture only, from a local file.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", path);
        started(callback, ShareTarget.QQ);
        // One listener object goes both to setPendingQQListener and to the SDK call, so both hold
        // the one that maps outcomes to 200, 201 and 202.
        IUiListener listener = listener(callback, ShareTarget.QQ);
        if (client != null) {
            client.setPendingQQListener(listener);
        }
        // A Tencent instance is created for each share with the app key from QqShareHelper.
        Tencent.createInstance(QqShareHelper.getInstance().getAppKey(), activity).shareToQQ(activity, params, listener);
    }

    public static void shareToQZone(Activity activity, ShareClient.ShareCallback callback, ShareClient client, Bitmap bitmap) {
        String path = saveToCache(activity, bitmap);
        if (path == null) {
            failed(callback, ShareTarget.QZONE, "no picture to share");
            return;
        }
        Bundle params = new Bundle();
        // Qzone gets a title, an empty summary, the fixed target link and a one-element list
        // holding the local file path.
        params.putInt("req_type", 1);
        params.putString("title", ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title));
        params.putString("summary", "");
        params.putString("targetUrl", QZONE_LINK);
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        params.putStringArrayList("imageUrl", images);
        started(callback, ShareTarget.QZONE);
        IUiListener listener = listener(callback, ShareTarget.QZONE);
        if (client != null) {
            client.setPendingQQListener(listener);
        }
        Tencent.createInstance(QqShareHelper.getInstance().getAppKey(), activity).shareToQzone(activity, params, listener);
    }

    private static void shareToWx(Activity activity, ShareClient.ShareCallback callback, Bitmap bitmap, int scene, ShareTarget target) {
        // Checked before anything else, so a missing bitmap is reported as 202 even when WeChat is
        // unavailable.
        if (activity == null || bitmap == null) {
            failed(callback, target, "no picture to share");
            return;
        }
        WeChatShareHelper.getInstance(activity);
        // Any state other than SUCCESS shows the not-installed toast and reports 202.
        if (WeChatShareHelper.checkWxState() != WeChatShareHelper.SUCCESS) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.share_not_install_tip));
            failed(callback, target, "WeChat is not available");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a copy scaled to 180 x 180, while the image object carries the full
        // bitmap.
        msg.setThumbImage(BitmapHelpers.scaleBitmap(bitmap, 180, 180));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShareHelper.buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        // The scene is stored on the activity's ShareSceneHolder before sending: 1 for Moments, 0
        // for a chat. For example, shareToWeChatQun stores 1.
        ShareSceneHolder.of(activity).scene = scene == SendMessageToWX.Req.WXSceneTimeline ? 1 : 0;
        started(callback, target);
        // No listener is attached to sendReq, so after onShareStart this class reports nothing
        // more for WeChat.
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WXAccount.getAppId());
        api.sendReq(req);
    }

    /** Writes the bitmap to a file in the cache; null when there is none or it can't be written. */
    private static String saveToCache(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return null;
        }
        // The external cache directory is used when getExternalCacheDir returns one; otherwise the
        // internal cache is used.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The name carries the current milliseconds, so each share writes a new file under
        // "share". Two shares in the same millisecond would share a name.
        File file = new File(new File(dir, "share"), "share_" + System.currentTimeMillis() + ".jpg");
        // The result of mkdirs is not checked. If the directory is missing, FileOutputStream
        // throws and the catch returns null.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The JPEG is written at quality 90, and compress returning false gives null. The
            // finally block closes the stream on every return path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }

    private static void started(ShareClient.ShareCallback callback, ShareTarget target) {
        if (callback != null) {
            callback.onShareStart(target);
        }
    }

    private static void failed(ShareClient.ShareCallback callback, ShareTarget target, String why) {
        if (callback != null) {
            callback.onShareResult(target, 202, new Exception(why));
        }
    }

    private static IUiListener listener(final ShareClient.ShareCallback callback, final ShareTarget target) {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (callback != null) {
                    callback.onShareResult(target, 200, null);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The SDK's errorCode is carried in the exception message of the 202 result.
                failed(callback, target, "share failed: " + uiError.errorCode);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onShareResult(target, 201, null);
                }
            }
        };
    }
}
