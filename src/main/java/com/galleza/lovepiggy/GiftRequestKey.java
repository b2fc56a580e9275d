/*
 * Passes the string key straight to RequestHolder's constructor and adds nothing else.
 */
package com.galleza.lovepiggy;

public class GiftRequestKey extends RequestHolder {
    public GiftRequestKey(String key) {
        super(key);
    }
}
