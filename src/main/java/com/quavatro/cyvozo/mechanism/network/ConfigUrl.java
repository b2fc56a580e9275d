/*
 * Holds relative endpoint paths for the server. Each constant's key string is itself passed to
 * setupAutoSizeText.INSTANCE.cancelAll, and the result is used as that endpoint's address.
 */
package com.quavatro.cyvozo.mechanism.network;

import com.galleza.lovepiggy.setupAutoSizeText;

public enum ConfigUrl {
    /**
     * Fragments that end in "url=" or "?" leave the query value to be appended after the resolved
     * string.
     */
    IMAGE_SCALE("ImageScale/imageproxy2/dimgm/scaleImage?url="),
    IMAGE_UPLOAD("Upload/upload/image?"),
    IMAGE("Img2ik/"),
    CONVERSION_QA("App/problem/index.html"),
    BZ_MEDIAURL("M4aik/m4a_64"),
    FEEDBACK_REPORT("App/help.html"),
    VOICE_UPLOAD("Upload/upload/voice?"),
    LOG_NETWORK_CHECK("App/api/daily/keepalive"),
    VOICE_DOWNLOAD("Vocik/");
    
    /**
     * getKey returns the raw fragment, while getUrl returns the resolved address.
     */
    private String key;

    ConfigUrl(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    // Resolves the configured address for this key.
    public String getUrl() {
        String key = getKey();
        return setupAutoSizeText.INSTANCE.cancelAll(key);
    }
}
