package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

/**
 * The room's entry of the bubble game, as the game presenter drives it.
 */
public interface createToggleButton {

    /** Whether the game may be shown in this room (the entry shows only then). */
    void GiftWishUploadImageAdapter(boolean canShow);

    /** The game's config has loaded. */
    void handleMessage();

    /** Makes the game panel, the first time it opens. */
    GameBubbleContainer INotificationSideChannel$Stub$Proxy();

    /** The game panel was opened (true) or closed (false). */
    void INotificationSideChannel(boolean showing);
}
