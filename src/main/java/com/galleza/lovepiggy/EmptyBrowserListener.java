/*
 * Each of the eight callbacks it overrides, from title bar setup through loading, progress, title
 * and share URL, has an empty body, so an instance drops every event.
 */
package com.galleza.lovepiggy;

/**
 * 空的WebPageListener,子类按需重写
 */

public class EmptyBrowserListener implements WebPageListener {
    @Override
    public void onInitTitlebar() {
    }

    @Override
    public void onShowCloseBtn() {
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onLoadShareUrl(String url) {
    }
}
