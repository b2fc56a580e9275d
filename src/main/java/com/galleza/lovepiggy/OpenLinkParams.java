package com.galleza.lovepiggy;

/**
 * Page call "openlink": the url to open, in the app's web page or (openInBrowser) in a browser.
 */
public class OpenLinkParams {
    public LinkData data;

    public static class LinkData {
        public String url;
        public boolean openInBrowser;
    }
}
