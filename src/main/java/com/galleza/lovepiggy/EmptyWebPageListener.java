/*
 * The class is public and not final, so a subclass can override only the callbacks it needs and
 * inherit empty bodies for the rest; title, url and progress arguments are discarded.
 */
package com.galleza.lovepiggy;

/**
 * Every WebPageListener callback is a no-op, for callers that ignore all events.
 */
public class EmptyWebPageListener implements CampaignWebPageListener {
    @Override
    public void onStartLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onShowCloseBtn() {

    }

    @Override
    public void onInitTitlebar() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onLoadShareUrl(String url) {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }
}
