package com.quavatro.meelivevideo;

/*
 * Stand-in for the RTC media engine's event interface (the engine itself is not part of this
 * build). Event codes the app handles: 2 audio record sid ready, 10/11 stream state, 4096 publish
 * started.
 */
public final class VideoEvent {

    /** The audio record session id is ready. */
    public static final int AUDIO_RECORD_SID_READY = 2;
    /** Publishing started. */
    public static final int PUBLISH_STARTED = 4096;

    private VideoEvent() {
    }

    public interface EventListener {
        void onVideoEvent(int event);
    }
}
