/*
 * Declares callbacks for loading state, title bar, close button, progress, page title, finishing
 * and share URLs.
 */
package com.galleza.lovepiggy;

public interface WebViewCallback {
    void onStartLoading();

    void onHideLoading();

    void onInitTitlebar();

    void onShowCloseBtn();

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onFinish();

    void onLoadShareUrl(String url);
}
