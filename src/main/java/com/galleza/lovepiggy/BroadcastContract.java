package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * The broadcast wall page as its presenter (BroadcastPresenter) drives it.
 */
public interface BroadcastContract {

    interface IView {
        /** Replaces the list. */
        void showData(ArrayList<HomeItem> list);

        /** Puts one new broadcast first. */
        void insertItem(HomeItem item);

        /** Shows the empty page. */
        void setNoDataView();

        /** New broadcasts are put in only while the list rests at its top. */
        boolean isRecycleViewIdleTop();
    }
}
