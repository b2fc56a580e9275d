package com.galleza.lovepiggy;

/**
 * Connects a room's commercial delegate to the life of its host: the delegate's queue and
 * secondary parts listen here and are told when the host starts, resumes, pauses and is released.
 */
public class CommercialAdapter {

    /** A part of the delegate that follows the host's life. */
    public interface Listener {
        void onStart();

        void onResume();

        void onPause();

        void onRelease();
    }

    private Listener queueListener;
    private Listener secondaryListener;

    public void setQueueListener(Listener listener) {
        this.queueListener = listener;
    }

    public void setSecondaryListener(Listener listener) {
        this.secondaryListener = listener;
    }

    public void onStart() {
        if (queueListener != null) {
            queueListener.onStart();
        }
        if (secondaryListener != null) {
            secondaryListener.onStart();
        }
    }

    public void onResume() {
        if (queueListener != null) {
            queueListener.onResume();
        }
        if (secondaryListener != null) {
            secondaryListener.onResume();
        }
    }

    public void onPause() {
        if (queueListener != null) {
            queueListener.onPause();
        }
        if (secondaryListener != null) {
            secondaryListener.onPause();
        }
    }

    /** Tells both parts, then lets go of them. */
    public void onRelease() {
        if (queueListener != null) {
            queueListener.onRelease();
        }
        if (secondaryListener != null) {
            secondaryListener.onRelease();
        }
        queueListener = null;
        secondaryListener = null;
    }
}
