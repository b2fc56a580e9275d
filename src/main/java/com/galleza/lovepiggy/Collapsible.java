/*
 * Groups a Listener callback, taking an AdultVerify item and success flag, with an empty Marker
 * type.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.safety.AdultVerify;

public interface Collapsible {
    public interface Listener{
        void cancel(AdultVerify item, boolean success);
    }
    public interface Marker {
    }

}
