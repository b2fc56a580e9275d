package com.galleza.lovepiggy;

import android.view.View;

/**
 * The load-more footer as DefaultLoadMoreView implements it: cancelAll() is its view, cancel()
 * its status.
 */
public interface MenuView extends LoadMoreStatusView {

    View cancelAll();

    int cancel();

    @Override
    default View getView() {
        return cancelAll();
    }

    @Override
    default int getLoadMoreStatus() {
        return cancel();
    }
}
