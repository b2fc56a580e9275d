/*
 * Declares one nested listener notified with a single boolean value.
 */
package com.galleza.lovepiggy;

public interface BooleanListeners {
    interface Listener {
        void onChanged(boolean closed);
    }
}
