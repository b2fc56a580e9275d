/*
 * Shares a link to a WeChat chat by handing it to the nested helper with the session scene. The
 * helper copies title, text and link into a WeChatShareData, downloads the image on a new thread,
 * then returns to the activity's UI thread to attach the bitmap and call WeChatShareHelper. A
 * failed or skipped download leaves the thumbnail null, and the share still goes ahead.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到微信好友: the link with its image as thumbnail; the outcome comes back from WeChat through
 * the share message dispatcher.
 */
public class WeChatFriendShare {

    public void share(final Activity activity, final LinkShareInfo entity, ShareResultListener callback) {
        WeChatLinkShare.share(activity, entity, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shared by the chat and Moments shares: fetches the thumbnail off the main thread, then
     * shares on it.
     */
    static final class WeChatLinkShare {
        private WeChatLinkShare() {
        }

        /**
         * Returns without sharing, and without any report, when the activity or the entity is
         * null.
         */
        static void share(final Activity activity, final LinkShareInfo entity, final int scene) {
            if (activity == null || entity == null) {
                return;
            }
            final WeChatShareData data = new WeChatShareData();
            data.title = entity.title;
            data.description = entity.text;
            data.link = entity.link;
            final String image = entity.imageUrl;
            // The network read must not run on the main thread, so the thumbnail is fetched on its
            // own thread and the share itself is posted back to the UI thread.
            new Thread("share-thumb") {
                @Override
                public void run() {
                    final Bitmap thumb = loadThumb(image);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.thumbnail = thumb;
                            WeChatShareHelper.getInstance(activity)
                                    .share(activity, data, WeChatShareHelper.SEND_MESSAGE_MODEL_1, scene);
                        }
                    });
                }
            }.start();
        }

        private static Bitmap loadThumb(String url) {
            // Only http and https links are fetched; a null url or any other scheme, such as a
            // local path, gives no thumbnail.
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                return null;
            }
            java.io.InputStream in = null;
            try {
                in = new java.net.URL(url).openStream();
                return android.graphics.BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
        }
    }
}
