package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * The announcement list page as its presenter (AnnouncePresenter) drives it.
 */
public interface AnnounceContract {

    interface AnnounceView {
        /** Replaces the list. */
        void showAnnounceList(ArrayList<HomeContentItem> items);

        /** Shows the empty page. */
        void setNoDataView();

        /** Shows or hides the button that publishes a new announcement. */
        void setPublishEnable(boolean enable);
    }
}
