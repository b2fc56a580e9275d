/*
 * Shares a link with a title, description and thumbnail through WeChat, after checking the support
 * level that WeChatShareHelper reports. If WeChat is unsupported or missing, the method ends with
 * a toast and a message on the main-looper bus. Otherwise the thumbnail is loaded first, and
 * sharing happens in the loader's callback.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quavatro.cyvozo.base.utils.ResourceUtils;

public class ShareDispatcher {

    public void share(final Activity activity, ShareInfo info, final ShareCallback callback) {
        // A null info does nothing.
        if (info == null) {
            return;
        }
        dispatch(activity, info.title, info.link, info.imageUrl, info.description);
    }

    private void dispatch(final Activity activity, final String title, final String link, String imageUrl, final String description) {
        final int supportLevel = WeChatShareHelper.checkWxState();
        // Levels -1 and 0 show the same toast and differ only in the text posted on the bus:
        // "operation not supported" versus "not installed". Any other level goes on to share.
        switch (supportLevel) {
            case -1: {
                ToastUtils.show(ResourceUtils.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MainLooperMessageBus.getInstance().post(50000, 4, 0, "微信不支持此操作");

                return;
            }
            case 0: {
                ToastUtils.show(ResourceUtils.getString(com.cyvozo.gift.R.string.share_not_install_tip));
                MainLooperMessageBus.getInstance().post(50000, 4, 0, "微信没有安装");

                return;
            }
            default: {
                // The image is requested at 100 by 100, and the share data is built only once
                // BitmapLoader reports back with the bitmap.
                BitmapLoader.load(imageUrl, 100, 100, new BitmapLoader.Callback() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String path) {
                        WeChatShareData msg = new WeChatShareData();
                        msg.link = link;
                        msg.title = title;
                        msg.thumbnail = bitmap;
                        msg.description = description;
                        WeChatShareHelper.getInstance(activity).share(activity, msg, 1, 0);
                    }
                });
            }
            break;
        }
    }
}
