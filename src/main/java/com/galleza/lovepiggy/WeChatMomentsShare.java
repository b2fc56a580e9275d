package com.galleza.lovepiggy;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 分享到朋友圈: as the WeChat chat share, to Moments.
 */
public class WeChatMomentsShare {

    public void share(Activity activity, LinkShareInfo entity, ShareResultListener callback) {
        WeChatFriendShare.WeChatLinkShare.share(activity, entity, SendMessageToWX.Req.WXSceneTimeline);
    }
}
