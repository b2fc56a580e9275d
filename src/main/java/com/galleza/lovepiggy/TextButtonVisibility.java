/*
 * Pairs an empty Marker type with a Listener that receives the new visibility as a boolean.
 */
package com.galleza.lovepiggy;

public interface TextButtonVisibility {

    public interface Marker {
    }

    public interface Listener {
        public void onVisibilityChanged(boolean visible);
    }

}
