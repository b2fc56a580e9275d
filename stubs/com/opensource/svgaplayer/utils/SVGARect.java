// Stand-in for the SVGA player's rectangle type (the SVGA player is not served by any registry):
// position and size of an animation's canvas, as the app reads them.
package com.opensource.svgaplayer.utils;

public final class SVGARect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public SVGARect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
