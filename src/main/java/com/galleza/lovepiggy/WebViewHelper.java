/*
 * Applies one fixed set of settings to a web view before pages load: JavaScript, DOM storage, a
 * wide viewport fitted to the screen, and compatibility mixed content. A null view is ignored.
 */
package com.galleza.lovepiggy;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every page of the app is loaded with.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static void prepare(WebView view) {
        if (view == null) {
            return;
        }
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
