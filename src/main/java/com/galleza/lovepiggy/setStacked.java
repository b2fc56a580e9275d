package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a chat-bubble bitmap into a stretchable background: the bitmap stretches along the one
 * pixel column and row at the given point, the rest keeps its size.
 */
public class setStacked {

    public static Drawable cancelAll(Resources res, Bitmap bitmap, int stretchX, int stretchY) {
        if (bitmap == null) {
            return null;
        }
        int x = Math.max(0, Math.min(stretchX, bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(stretchY, bitmap.getHeight() - 1));
        // Serialized nine-patch chunk: header, 2 x divs, 2 y divs, 9 regions of no colour.
        ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1);
        chunk.put((byte) 2);
        chunk.put((byte) 2);
        chunk.put((byte) 9);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(x);
        chunk.putInt(x + 1);
        chunk.putInt(y);
        chunk.putInt(y + 1);
        for (int i = 0; i < 9; i++) {
            chunk.putInt(1);
        }
        try {
            return new NinePatchDrawable(res, bitmap, chunk.array(), new Rect(), null);
        } catch (RuntimeException e) {
            return new BitmapDrawable(res, bitmap);
        }
    }
}
