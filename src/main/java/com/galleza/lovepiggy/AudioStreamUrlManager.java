package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the address a seat stream is played from: the stream url with the seat slot and the
 * linked user's id added as query parameters, so the player of each seat is told apart.
 */
public final class AudioStreamUrlManager {

    private AudioStreamUrlManager() {
    }

    public static String buildStreamUrl(int slot, int uid, String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) {
            return streamUrl;
        }
        return Uri.parse(streamUrl).buildUpon()
                .appendQueryParameter("slot", String.valueOf(slot))
                .appendQueryParameter("uid", String.valueOf(uid))
                .build().toString();
    }
}
