/*
 * Shares a title, a link and a thumbnail through WeChatShareHelper. share unpacks a ShareInfo and
 * passes its fields to shareWithImage. shareWithImage checks the state, loads the image at 100 by
 * 100, and builds the share data inside the load callback. If the state check does not pass, a
 * toast is shown instead.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareHelper {

    private void shareWithImage(final Activity context, final String sharePlatform, final String shareTitle,
                                String imageUrl, final String url) {

        int sharePlatformType = WeChatShareHelper.checkWxState();
        // Any state other than -1 or 0 goes on to load the image, and those two show the toast.
        if (sharePlatformType != -1 && sharePlatformType != 0) {
            BitmapLoader.load(imageUrl, 100, 100, new BitmapLoader.Callback() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, String path) {
                    WeChatShareData shareBeanShare = new WeChatShareData();
                    shareBeanShare.title = shareTitle;
                    shareBeanShare.thumbnail = bitmap;
                    shareBeanShare.link = url;
                    WeChatShareHelper platform = WeChatShareHelper.getInstance(context);
                    platform.share(context, shareBeanShare, 1, 1);
                }
            });
        } else {
            ToastHelper.show(ResourceUtil.getString(com.cyvozo.gift.R.string.share_not_install_tip));
        }
    }

    public void share(final Activity activity, ShareInfo shareBean, ShareCallback callback) {
        // A null ShareInfo returns without sharing or showing a toast.
        if (shareBean == null) {
            return;
        }
        shareWithImage(activity, shareBean.platform, shareBean.title,
                shareBean.imageUrl, shareBean.url);
    }
}
