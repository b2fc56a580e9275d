package com.galleza.lovepiggy;

/**
 * Second step of a cache key: the url with its parameters is hashed into a fixed-length key.
 */
public class setPopupBackgroundResource {
    public static String cancelAll(String key) {
        return key == null ? null : Md5Util.md5(key);
    }
}
