package com.galleza.lovepiggy;

import android.view.View;

/** The load-more footer of a recycler adapter: its view and its status (0 idle, 1 loading, 3 failed). */
public interface LoadMoreStatusView {

    View getView();

    int getLoadMoreStatus();

    void setLoadMoreStatus(int loadMoreStatus);
}
