/*
 * Adds one callback, with a yes/no flag, about going back to the home page.
 */
package com.galleza.lovepiggy;

public interface ShareWebViewCallback extends WebViewCallback {

    void onNeedBackHomePage(boolean isYes);
}
