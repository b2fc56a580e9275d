// Stand-in for the SVGA player's decoded-animation type (the SVGA player is not served by any
// registry). The player is a renderer and is not rebuilt here, so nothing decodes an animation and
// no instance is ever made; the type exists for the app's fields and callbacks.
package com.opensource.svgaplayer;

public final class SVGAVideoEntity {
    private SVGAVideoEntity() {
    }
}
