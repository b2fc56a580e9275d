package com.galleza.lovepiggy;

/**
 * The big-gift player (spine, SVGA and video gifts) of a room page: started once (init) for a kind
 * of room (setSourceType), stopped, hidden and shown, and with its sender bar placed. The player's
 * own interface is {@link RoomGiftPlayer}; these names hand on to it.
 */
public interface SpineGiftController extends SpineGiftLifecycle, RoomGiftPlayer {
    /** Starts listening for gifts to play. */
    default void init() {
        startListening();
    }

    /** Builds the players for a kind of room. */
    default void setSourceType(int roomKind) {
        buildPlayers(roomKind);
    }

    /** Stops what plays; nothing more plays until resume. */
    default void stop() {
        stopPlaying();
    }

    default void setHidden(boolean hidden) {
        setPlayerHidden(hidden);
    }

    /** Clears what is shown. */
    default void clear() {
        clearGifts();
    }

    @Override
    default void resume() {
        resumePlaying();
    }

    @Override
    default void pause() {
        pausePlaying();
    }

    @Override
    default void destroy() {
        releasePlayers();
    }
}
