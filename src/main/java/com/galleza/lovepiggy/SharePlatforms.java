package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;

/**
 * The share platforms by the keys the server uses for them (qq, qzone, weixin, moments and their
 * other spellings), with the titles the share panel shows.
 */
public final class SharePlatforms {

    private SharePlatforms() {
    }

    /**
     * The panel title of the platform, "" for an unknown key.
     */
    public static String getTitle(String platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case "qq":
                return ResUtils.getString(R.string.share_qq);
            case "qzone":
            case "qq_zone":
                return ResUtils.getString(R.string.share_qqzone);
            case "weixin":
            case "wechat":
                return ResUtils.getString(R.string.share_wechat);
            case "moments":
            case "friend_circle":
            case "weixin_zone":
                return ResUtils.getString(R.string.share_friendcircle);
            default:
                return "";
        }
    }
}
