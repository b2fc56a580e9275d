/*
 * Immutable event carrying whether a favorite is cancelled and which place it was triggered from.
 */
package com.quavatro.cyvozo.business.audio.event;

public class FavoriteEvent {

    public final boolean cancel;
    public final From from;

    public FavoriteEvent(boolean cancel, From from) {
        this.cancel = cancel;
        this.from = from;
    }

    public enum From {
        MORE(1), CHAT(2), LIST(3), BAR(4);
        public final String value;

        private From(int value) {
            // Stores the code as text, so CHAT yields "2".
            this.value = String.valueOf(value);
        }
    }
}
