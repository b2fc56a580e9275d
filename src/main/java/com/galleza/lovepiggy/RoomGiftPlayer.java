package com.galleza.lovepiggy;

/**
 * The room's full-screen gift player (spine, SVGA and video gifts) as the room screen drives it
 * through its life.
 */
public interface RoomGiftPlayer {

    /** Builds the player's views for the kind of room (1 is an audio room). */
    RoomGiftPlayer buildPlayers(int roomKind);

    /** Hides the player (true, dropping what plays) or shows it again (false). */
    RoomGiftPlayer setPlayerHidden(boolean hidden);

    /** Stops what plays. */
    void stopPlaying();

    /** Clears what is shown. */
    void clearGifts();

    /** Moves the sender's banner to the given distance from the top. */
    void setSpineSenderViewPosition(int offset);

    /** Starts listening for gifts. */
    void startListening();

    /** Resumes playing. */
    void resumePlaying();

    /** Pauses playing. */
    void pausePlaying();

    /** Stops listening and releases the players. */
    void releasePlayers();
}
