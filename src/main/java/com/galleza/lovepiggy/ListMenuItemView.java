package com.galleza.lovepiggy;

/**
 * Hears the outcome of an album edit (see {@link ExpandedMenuView}).
 */
public interface ListMenuItemView {

    /** The photo was deleted. */
    void cancel();

    /** The photo at position was replaced by url (shown to others once reviewed). */
    void cancel(String url, int position);
}
