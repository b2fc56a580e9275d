package com.galleza.lovepiggy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Progress of the voice clip now playing: the player reports progress while it plays and
 * completion (with the resting value) when it stops; listeners hear both.
 */
public class DrumlessManager {

    public interface Listener {
        void onDrumlessProgress(float progress);

        void onDrumlessComplete(float value);
    }

    private static final DrumlessManager INSTANCE = new DrumlessManager();

    /** The value progress rests at when nothing plays. */
    public final float defaultValue = 0f;

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile float progress = defaultValue;
    private volatile boolean playing;

    public static DrumlessManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void drumlessProgress(float progress) {
        this.progress = progress;
        playing = true;
        for (Listener listener : listeners) {
            listener.onDrumlessProgress(progress);
        }
    }

    public void drumlessComplete(float value) {
        this.progress = value;
        playing = false;
        for (Listener listener : listeners) {
            listener.onDrumlessComplete(value);
        }
    }

    public float getProgress() {
        return progress;
    }

    public boolean isPlaying() {
        return playing;
    }
}
