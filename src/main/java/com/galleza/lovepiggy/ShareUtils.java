/*
 * Builds share content for a live room or a bitmap and hands it to the caller's ShareHelper for
 * QQ, Qzone, WeChat chat or Moments. Live shares take model.share_addr and append the sharer's
 * uid, a share_from tag naming the target, and ShareParams' extra parameters. They also use the
 * share_title string, a summary built from show_id, and the creator's portrait as the image. Every
 * WeChat path first checks WeixinHelper.getSupportState and returns early, without reaching
 * shareTo, when the state is -1 or 0.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

public class ShareUtils {
    public ShareUtils() {
    }

    /**
     * This is the only place content reaches the helper, and every public method ends here unless
     * a WeChat check returns first.
     */
    private static void shareTo(Activity activity, ShareTarget t, ShareContent c, ShareCallback callback, ShareHelper shareHelper) {
        shareHelper.share(activity, t, c, callback);
    }
    /**
     * Parameters are joined with '&' only, so the URL forms a valid query only when share_addr
     * already contains '?'. For example, "x?id=5" with uid 42 gives
     * "x?id=5&share_uid=42&share_from=qzone&" followed by the extra parameters.
     */
    public static void shareLiveToQzone(Activity act,LiveModel model, String phone, ShareCallback callback, ShareHelper shareHelper, boolean isEmulator) {
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = getSummary(model);
        StringBuilder urlSb = new StringBuilder(model.share_addr);
        urlSb.append("&share_uid=").append(UserManager.getInstance().getUid())
                .append("&share_from=").append("qzone")
                .append("&")
                .append(ShareParams.getExtraParams());
        String url = urlSb.toString();
        String imgUrl = getImageUrl(model);
        ShareWebContent c = new ShareWebContent(title, summary, url);

        ShareImage middle = new ShareImage(imgUrl);
        c.setImage(middle);
        shareTo(act, ShareTarget.QZONE, c, callback, shareHelper);
    }

    /**
     * Same as the Qzone live share, except share_from is "qq" and the target is QQ.
     */
    public static void shareLiveToQQ(Activity act,LiveModel model, String phone, ShareCallback callback, ShareHelper shareHelper, boolean isEmulator) {
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = getSummary(model);
        StringBuilder urlSb = new StringBuilder(model.share_addr);
        urlSb.append("&share_uid=").append(UserManager.getInstance().getUid())
                .append("&share_from=").append("qq")
                .append("&")
                .append(ShareParams.getExtraParams());
        String url = urlSb.toString();
        String imgUrl = getImageUrl(model);
        ShareWebContent c = new ShareWebContent(title, summary, url);

        ShareImage middle = new ShareImage(imgUrl);
        c.setImage(middle);
        shareTo(act, ShareTarget.QQ, c, callback, shareHelper);
    }

    /**
     * Builds the URL before the WeChat check, so the uid and extra parameters are read even when
     * the share is then abandoned.
     */
    public static void shareLiveToMoments(Activity act,LiveModel model, String phone, ShareCallback callback, ShareHelper shareHelper, boolean isEmulator) {
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = getSummary(model);
        StringBuilder urlSb = new StringBuilder(model.share_addr);
        urlSb.append("&share_uid=").append(UserManager.getInstance().getUid())
                .append("&share_from=").append("moments")
                .append("&")
                .append(ShareParams.getExtraParams());
        String url = urlSb.toString();

        // -1: WeChat can't handle the share, 0: WeChat not installed
        int WEIXIN_STATE = WeixinHelper.getSupportState();
        // Any state other than -1 or 0 falls through to default and the share goes ahead. Both
        // failure states show the same toast, send a cancel to MessageManager with a
        // state-specific message, and return before any content is built.
        switch (WEIXIN_STATE) {
            case -1:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信没有安装");
                return;
            default:
        }
        String imgUrl = getImageUrl(model);
        // The title is passed in both the title and description slots, whereas shareLiveToWeixin
        // passes the summary as the description.
        ShareWebContent c = new ShareWebContent(title, title, url);

        ShareImage middle = new ShareImage(imgUrl);
        c.setImage(middle);
        shareTo(act, ShareTarget.WEIXIN_MONMENT, c, callback, shareHelper);
    }

    /**
     * Same flow as the Moments share, with share_from "wechat" and target WEIXIN.
     */
    public static void shareLiveToWeixin(Activity act, LiveModel model, String phone, ShareCallback callback, ShareHelper shareHelper, boolean isEmulator) {
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = getSummary(model);
        StringBuilder urlSb = new StringBuilder(model.share_addr);
        urlSb.append("&share_uid=").append(UserManager.getInstance().getUid())
                .append("&share_from=").append("wechat")
                .append("&")
                .append(ShareParams.getExtraParams());
        String url = urlSb.toString();

        int WEIXIN_STATE = WeixinHelper.getSupportState();
        switch (WEIXIN_STATE) {
            case -1:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信没有安装");
                return;
            default:
        }
        String imgUrl = getImageUrl(model);
        ShareWebContent c = new ShareWebContent(title, summary, url);

        ShareImage middle = new ShareImage(imgUrl);
        c.setImage(middle);
        shareTo(act, ShareTarget.WEIXIN, c, callback, shareHelper);
    }

    /**
     * A portrait not starting with "http" (which also covers "https") is treated as relative and
     * prefixed with the image base URL. For example, "a/b.jpg" becomes the base URL plus
     * "a/b.jpg". A null portrait is returned unchanged, but a null creator throws
     * NullPointerException.
     */
    private static String getImageUrl(LiveModel model) {
        String portrait = model.creator.portrait;
        if (portrait != null && !portrait.startsWith("http")) {
            portrait = ConfigUrl.IMAGE.getUrl().concat(portrait);
        }
        return portrait;
    }

    private static String getSummary(LiveModel model) {
        // show_id is boxed with Integer.valueOf and passed as the format argument of
        // share_summary_format.
        return ResourceHelper.getFormattedString(com.quavatro.cyvozo.R.string.share_summary_format, Integer.valueOf(model.show_id));
    }

    /**
     * After the same WeChat support check, the content carries only the bitmap, with no title,
     * summary or URL.
     */
    public static void shareImageToWeixin(Activity act, ShareCallback callback, ShareHelper shareHelper, Bitmap bitmap) {
        int WEIXIN_STATE = WeixinHelper.getSupportState();
        switch (WEIXIN_STATE) {
            case -1:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信没有安装");
                return;
            default:
        }
        ShareImageContent c = new ShareImageContent();

        ShareImage cover = new ShareImage(bitmap);
        c.setImage(cover);
        shareTo(act, ShareTarget.WEIXIN, c, callback, shareHelper);
    }

    /**
     * Identical to shareImageToWeixin apart from the WEIXIN_MONMENT target.
     */
    public static void shareImageToMoments(Activity act, ShareCallback callback, ShareHelper shareHelper, Bitmap bitmap) {
        int WEIXIN_STATE = WeixinHelper.getSupportState();
        switch (WEIXIN_STATE) {
            case -1:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.showToast(ResourceHelper.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MessageManager.getInstance().cancel(50000, 4, 0, "微信没有安装");
                return;
            default:
        }
        ShareImageContent c = new ShareImageContent();

        ShareImage middle = new ShareImage(bitmap);
        c.setImage(middle);
        shareTo(act, ShareTarget.WEIXIN_MONMENT, c, callback, shareHelper);
    }

    /**
     * No WeChat check here. The content gets the share title, an empty summary and a fixed URL
     * alongside the bitmap.
     */
    public static void shareImageToQzone(Activity act, ShareCallback callback, ShareHelper shareHelper, Bitmap bitmap) {
        String title = ResourceHelper.getString(com.quavatro.cyvozo.R.string.share_title);
        String summary = "";
        String url = "https://share.example/";
        ShareImageContent c = new ShareImageContent(title, summary, url);

        ShareImage cover = new ShareImage(bitmap);
        c.setImage(cover);
        shareTo(act, ShareTarget.QZONE, c, callback, shareHelper);
    }

    /**
     * Like the WeChat image share but with no support check; the content holds only the bitmap.
     */
    public static void shareImageToQQ(Activity act, ShareCallback callback, ShareHelper shareHelper, Bitmap bitmap) {
        ShareImageContent c = new ShareImageContent();

        ShareImage cover = new ShareImage(bitmap);
        c.setImage(cover);
        shareTo(act, ShareTarget.QQ, c, callback, shareHelper);
    }
}
