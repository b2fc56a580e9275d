/*
 * Draws an image span centred on the midpoint of the text's font metrics rather than on the
 * baseline. getSize widens the line metrics so the image fits, and draw shifts the canvas to that
 * same centre.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An image span drawn centred on the text line rather than on its baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public VerticalImageSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt line = paint.getFontMetricsInt();
            // The midpoint is taken relative to the baseline. With ascent -30 and descent 10 it is
            // -10.
            int centre = (line.descent + line.ascent) / 2;
            // The line only grows. With centre -10 and a 60 px image, ascent becomes min(-30, -40)
            // = -40 and descent becomes max(10, 20) = 20.
            fm.ascent = Math.min(line.ascent, centre - height / 2);
            fm.descent = Math.max(line.descent, centre + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right bound.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and the image's top sits half its height above the centre. With y
        // 100, centre -10 and height 60, the top is at 60.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
