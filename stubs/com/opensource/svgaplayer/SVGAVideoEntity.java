// Stand-in for the SVGA player's decoded-animation type (the SVGA player is not served by any
// registry). The player is a renderer and is not rebuilt here, so nothing decodes an animation and
// no instance is ever made; the type exists for the app's fields and callbacks.
package com.opensource.svgaplayer;

import java.util.Collections;
import java.util.List;

public final class SVGAVideoEntity {
    private SVGAVideoEntity() {
    }

    /** Size of the animation's canvas (empty: nothing is decoded). */
    public com.opensource.svgaplayer.utils.SVGARect getVideoSize() {
        return new com.opensource.svgaplayer.utils.SVGARect(0, 0, 0, 0);
    }

    /** Number of frames in the animation (none: nothing is decoded). */
    public int frameCount() {
        return 0;
    }

    /** Number of frames, as the app reads it (none: nothing is decoded). */
    public int getFrames() {
        return frameCount();
    }

    /** Frames per second of the animation (the player's default rate: nothing is decoded). */
    public int getFps() {
        return 15;
    }

    /** The decoded frames (none: nothing is decoded). */
    public List<Object> frames() {
        return Collections.emptyList();
    }
}
