package com.galleza.lovepiggy;

/*
 * Stand-in for the app's Zego SDK credentials, which are not part of the source. The sign is
 * empty: the RTC stand-in needs none.
 */
public final class ZegoAppConfig {

    public static final byte[] APP_SIGN = new byte[0];

    private ZegoAppConfig() {
    }
}
