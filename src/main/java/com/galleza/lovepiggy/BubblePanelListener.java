package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

/**
 * The room screen seen from the bubble game's panel.
 */
public interface BubblePanelListener extends BubbleGameRoomView {

    // The bubble game presenter (GameBubblePresenter) drives the room through BubbleGameRoomView;
    // its calls land on the methods below.

    @Override
    default void setGameAvailable(boolean canShow) {
        onBubblePanelReady(canShow);
    }

    @Override
    default void onConfigLoaded() {
        checkOpenGamePage();
    }

    @Override
    default GameBubbleContainer getGameContainer() {
        return getGameBubbleContainer();
    }

    @Override
    default void onPanelShowing(boolean showing) {
        onBubblePanelShowing(showing);
    }

    /** The container the game's panel is shown in. */
    GameBubbleContainer getGameBubbleContainer();

    /** Whether the game can be entered in this room; the room shows its entry accordingly. */
    void onBubblePanelReady(boolean ready);

    /** The panel opened or closed. */
    void onBubblePanelShowing(boolean showing);

    /** The panel is loaded: a room opened to go straight to the game opens it now. */
    void checkOpenGamePage();
}
