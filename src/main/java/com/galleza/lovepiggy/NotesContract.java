package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * What a notes page shows for its presenter (NotesTagPresenter).
 */
public interface NotesContract {

    interface NotesView {
        /** Replaces the whole list. */
        void setData(ArrayList<HomeItem> list);

        /** Puts one new note first. */
        void addItem(HomeItem item);

        /** Shows the empty page. */
        void setNoDataView();

        /** New notes are put in only while the list rests at its top. */
        boolean isAtTop();
    }
}
