/*
 * Hex text of bytes through TrackerMd5Utils: lower case, two digits per byte.
 */
package com.quavatro.cyvozo.tracker.utils;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;

/**
 * Hex text of bytes.
 */
public final class Hex {

    private Hex() {
    }

    public static String encodeHexString(byte[] data) {
        return TrackerMd5Utils.bytesToHexString(data);
    }
}
