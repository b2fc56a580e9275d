package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the playlist starts (playing true) or pauses (false) a song.
 */
public class PlayStateChangedEvent {

    public final boolean playing;

    public PlayStateChangedEvent(boolean playing) {
        this.playing = playing;
    }
}
