/*
 * Supplies a page-selected listener that is a method reference to the static onSelected handler.
 */
package com.galleza.lovepiggy;

public final class PageSelectedListeners {

    public static PageSelection.Callbacks.OnPageSelectedListener getOnSelectedListener() {
        return PageSelectedListeners::onSelected;
    }

    public static void onSelected(int position) {

    }


}
