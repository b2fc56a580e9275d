/*
 * Builds one link-share content from the room and hands it to the sharer for the chosen target.
 * Each public method follows the same order: build the content, stop quietly if there is none,
 * report the start to the callback, then start the share with a listener that turns the sharer's
 * success, error or cancel into a result code. For QQ and Qzone, the listener the sharer returns
 * is also parked on the share client, because their result arrives later through the activity. The
 * WeChat paths pass no listener to the client.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;
import com.tencent.tauth.IUiListener;

/**
 * Shares a live room to QQ, Qzone, WeChat or Moments: the room's share link (share_addr with the
 * sharing user and the target), the share title, a summary with the show id and the creator's
 * portrait. The outcome goes to the callback as 200 done, 201 cancelled or 202 failed.
 */
public final class LiveShareHelper {

    private LiveShareHelper() {
    }

    public static void shareToQq(Activity activity, LiveModel live, String source, ShareClient.ShareCallback callback,
                                 ShareClient client, LiveModel current) {
        // A null content means no room or no share link; the method returns before onShareStart,
        // so the callback hears nothing at all.
        LinkShareInfo content = content(live, "qq");
        if (content == null) {
            return;
        }
        // The start is reported before the share begins, so onShareStart always comes before any
        // onShareResult for the same target.
        started(callback, ShareTarget.QQ);
        // The sharer's return value is the QQ-side listener; handOn stores it on the client so the
        // activity's result can reach it.
        handOn(client, new positionSelectorLikeTouchCompat().GiftWishUploadImageAdapter(activity, content, listener(callback, ShareTarget.QQ)));
    }

    public static void shareToQzone(Activity activity, LiveModel live, String source, ShareClient.ShareCallback callback,
                                    ShareClient client, LiveModel current) {
        LinkShareInfo content = content(live, "qzone");
        if (content == null) {
            return;
        }
        started(callback, ShareTarget.QZONE);
        // Same as QQ: the returned listener must be parked on the client, or the Qzone result
        // never reaches this callback.
        handOn(client, new QzoneLinkSharer().shareToQzone(activity, content, listener(callback, ShareTarget.QZONE)));
    }

    public static void shareToWeixin(Activity activity, LiveModel live, String source, ShareClient.ShareCallback callback,
                                     ShareClient client, LiveModel current) {
        LinkShareInfo content = content(live, "wechat");
        if (content == null) {
            return;
        }
        started(callback, ShareTarget.WEIXIN);
        // The WeChat result comes only through the listener passed here; nothing is parked on the
        // client.
        new WeChatFriendShare().share(activity, content, listener(callback, ShareTarget.WEIXIN));
    }

    public static void shareToMoments(Activity activity, LiveModel live, String source, ShareClient.ShareCallback callback,
                                      ShareClient client, LiveModel current) {
        LinkShareInfo content = content(live, "moments");
        if (content == null) {
            return;
        }
        // Moments shows the title in both text slots.
        content.text = content.title;
        started(callback, ShareTarget.WEIXIN_MONMENT);
        new WeChatMomentsShare().share(activity, content, listener(callback, ShareTarget.WEIXIN_MONMENT));
    }

    /** The share content of the room for target, null when the room has no share link. */
    private static LinkShareInfo content(LiveModel live, String target) {
        if (live == null || TextUtils.isEmpty(live.share_addr)) {
            return null;
        }
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = ResourceHelper.getFormattedString(com.quavatro.cyvozo.R.string.share_summary_format, Integer.valueOf(live.show_id));
        // The extra parameters are joined with "&", so share_addr is expected to carry a query
        // already. For example, "…?id=7" for user 42 and target "qq" becomes
        // "…?id=7&share_uid=42&share_from=qq".
        String url = live.share_addr + "&share_uid=" + UserManager.ins().getUserId() + "&share_from=" + target;
        // With no creator the image is "", and the prefix step below skips it.
        String image = live.creator == null ? "" : live.creator.portrait;
        // A relative portrait such as "p/1.jpg" gets the image host prepended; one that starts
        // with "http" is kept as it is, and null or "" is left unchanged.
        if (image != null && !image.isEmpty() && !image.startsWith("http")) {
            image = ConfigUrl.IMAGE.getUrl().concat(image);
        }
        return new LinkShareInfo(title, summary, "", url, image);
    }

    /** The QQ SDK's result comes back through the activity, which hands it to the share client. */
    private static void handOn(ShareClient client, IUiListener qqListener) {
        // With no client the QQ listener is dropped, so a QQ or Qzone share then reports its start
        // but no result.
        if (client != null) {
            client.setPendingQQListener(qqListener);
        }
    }

    private static void started(ShareClient.ShareCallback callback, ShareTarget target) {
        if (callback != null) {
            callback.onShareStart(target);
        }
    }

    private static ShareResultListener listener(final ShareClient.ShareCallback callback, final ShareTarget target) {
        return new ShareResultListener() {
            @Override
            public void onShareSuccess(Object result) {
                if (callback != null) {
                    callback.onShareResult(target, 200, null);
                }
            }

            @Override
            public void onShareError(int code) {
                // The sharer's error code is carried only in the exception message; the status is
                // always 202.
                if (callback != null) {
                    callback.onShareResult(target, 202, new Exception("share failed: " + code));
                }
            }

            @Override
            public void onShareCancel() {
                if (callback != null) {
                    callback.onShareResult(target, 201, null);
                }
            }
        };
    }
}
