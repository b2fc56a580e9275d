package com.galleza.lovepiggy;

/**
 * Sorts a vehicle animation by the height of its canvas (px of the design, 750 wide), which
 * decides how the entry effect and the vehicle preview place it:
 * 0 no size, 1 a low strip, 2 a middle-sized one, 4 a tall one, 3 a full-screen one (750x1334 and
 * higher). The bounds are taken from the design's two usual canvases (750x1334 full screen, 750x750
 * square); the code names no other value.
 */
public final class VehicleLayoutUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOW = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_FULL = 3;
    public static final int TYPE_TALL = 4;

    private VehicleLayoutUtil() {
    }

    public static int getLayoutType(double height) {
        if (height <= 0) {
            return TYPE_NONE;
        }
        if (height < 500) {
            return TYPE_LOW;
        }
        if (height <= 750) {
            return TYPE_MIDDLE;
        }
        if (height >= 1334) {
            return TYPE_FULL;
        }
        return TYPE_TALL;
    }
}
