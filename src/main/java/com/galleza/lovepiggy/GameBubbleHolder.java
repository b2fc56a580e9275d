/*
 * Declares a ContainerHolder for GameBubbleContainer that also returns the container through
 * getBubbleContainer.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;

public interface GameBubbleHolder extends ContainerHolder<GameBubbleContainer> {

    GameBubbleContainer getBubbleContainer();
}
