package com.galleza.lovepiggy;

import android.os.Bundle;

/**
 * A WeChat answer: action names what it answers ("get_weixin_code" for authorisation), bundle
 * holds WeChat's response.
 */
public class WXAuthEvent {
    public final String action;
    public final Bundle bundle;

    public WXAuthEvent(String action, Bundle bundle) {
        this.action = action;
        this.bundle = bundle;
    }
}
