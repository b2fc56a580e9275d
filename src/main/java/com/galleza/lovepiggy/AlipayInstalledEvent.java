package com.galleza.lovepiggy;

/**
 * Whether Alipay is installed (code 1) or not (0), sent back to the page as "isAlipayInstalled".
 */
public class AlipayInstalledEvent {
    public final int code;

    public AlipayInstalledEvent(int code) {
        this.code = code;
    }
}
