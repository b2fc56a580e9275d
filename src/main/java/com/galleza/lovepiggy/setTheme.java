package com.galleza.lovepiggy;

import android.view.View;

/**
 * The room screen seen from the club gift selector: it carries the selector's panel on top of the
 * gift wall.
 */
public interface setTheme {

    /** Puts the selector's panel on top of the gift wall. */
    void addTopSelectView(View view);

    /** The picked receivers changed: the panel on the wall is drawn again. */
    void notifyTopSelectView();

    /** A receiver was chosen from outside the wall: the panel is drawn again and the wall opened. */
    void refreshAndShowGiftWall();

    /** The guest's card was opened: the gift wall closes. */
    void requestHideGiftWall();
}
