package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

/**
 * The view side of GameBubblePresenter: told whether the bubble game can be shown, whether its
 * panel is open, and that the config loaded; it gives the presenter its bubble container (made
 * once).
 */
public interface createToggleButton {

    /** Whether the bubble game can be shown. */
    void GiftWishUploadImageAdapter(boolean canShow);

    /** The bubble panel was opened (true) or closed (false). */
    void INotificationSideChannel(boolean open);

    /** The bubble config has loaded. */
    void handleMessage();

    /** The container the bubbles are shown in. */
    GameBubbleContainer INotificationSideChannel$Stub$Proxy();
}
