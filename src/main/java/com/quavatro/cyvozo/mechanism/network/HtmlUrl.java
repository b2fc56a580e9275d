/*
 * Holds the user-service and privacy-protocol pages. getUrl builds each address the same way as
 * H5Url, "H5" base plus path, and the raw path has no accessor.
 */
package com.quavatro.cyvozo.mechanism.network;

import com.galleza.lovepiggy.setupAutoSizeText;

public enum HtmlUrl {
    URL_PRIVACY("/about/index.html#/user_service"),
    URL_SECRET("/about/index.html#/privacy_protocol");
    
    private String url;

    HtmlUrl(String url) {
        this.url = url;
    }

    // Prefixes the path with the configured "H5" base address.
    public String getUrl() {
        String init = setupAutoSizeText.INSTANCE.cancelAll("H5");
        return init + this.url;
    }
}
