package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

/**
 * The room's entry of the bubble game, as the game presenter drives it.
 */
public interface BubbleGameRoomView {

    /** Whether the game may be shown in this room (the entry shows only then). */
    void setGameAvailable(boolean canShow);

    /** The game's config has loaded. */
    void onConfigLoaded();

    /** Makes the game panel, the first time it opens. */
    GameBubbleContainer getGameContainer();

    /** The game panel was opened (true) or closed (false). */
    void onPanelShowing(boolean showing);
}
