/*
 * Plain data holder with public fields and no logic; callers read and write them directly.
 */
package com.quavatro.cyvozo.mechanism.thirdpart.weixin.bean;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * WeChat user of the last authorisation.
 */
public class WxUserInfo implements ProguardKeep {

    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    /**
     * Stored as a raw int; nothing here checks its value.
     */
    public int sex;
}
