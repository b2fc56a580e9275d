package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a stretchable (nine-patch) drawable from a plain bitmap, as the chat bubbles use: the
 * one-pixel column at stretchX and the one-pixel row at stretchY stretch, the rest keeps its size.
 */
public final class NinePatchHelper {

    private static final int NO_COLOR = 0x00000001;

    private NinePatchHelper() {
    }

    public static NinePatchDrawable createDrawable(Resources resources, Bitmap bitmap, int stretchX, int stretchY) {
        int x = Math.max(0, Math.min(stretchX, bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(stretchY, bitmap.getHeight() - 1));
        byte[] chunk = chunk(x, x + 1, y, y + 1);
        return new NinePatchDrawable(resources, bitmap, chunk, new Rect(), null);
    }

    /** The serialized Res_png_9patch header of one stretch range on each axis and nine regions. */
    private static byte[] chunk(int left, int right, int top, int bottom) {
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);      // wasDeserialized
        buffer.put((byte) 2);      // numXDivs
        buffer.put((byte) 2);      // numYDivs
        buffer.put((byte) 9);      // numColors
        buffer.putInt(0);          // xDivs offset (unused once deserialized)
        buffer.putInt(0);          // yDivs offset
        buffer.putInt(0);          // padding left
        buffer.putInt(0);          // padding right
        buffer.putInt(0);          // padding top
        buffer.putInt(0);          // padding bottom
        buffer.putInt(0);          // colors offset
        buffer.putInt(left);
        buffer.putInt(right);
        buffer.putInt(top);
        buffer.putInt(bottom);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
