package com.galleza.lovepiggy;

/**
 * Page events the web view clients report to their host.
 */
public interface WebPageListener {

    void onStartLoading();

    void onHideLoading();

    void onLoadShareUrl(String url);

    void onShowCloseBtn();

    void onInitTitlebar();

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);

    void onFinish();
}
