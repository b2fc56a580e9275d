/*
 * Draws a filled downward arrow that fills the bounds. The tip sits at the bottom center, the
 * wings reach the left and right edges at mid-height, and a shaft rises to the top edge. The path
 * is rebuilt only when the bounds size changes, which lastWidth and lastHeight track.
 */
package com.galleza.lovepiggy;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class TabArrowIndicator extends BasePaintDrawable {

    private int lastWidth = 0;
    private int lastHeight = 0;
    private Path arrowPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {

        final Rect r = getBounds();
        final int w = r.width();
        final int h = r.height();

        if (lastWidth != w || lastHeight != h) {
            // The shaft width and wing thickness scale with the width using integer division: w
            // 225 gives 30, and w 100 gives 13.
            final int arrowSize = w * 30 / 225;
            arrowPath.reset();
            // 0.70710677 is cos 45°, so halfSize is the wing thickness projected onto each axis
            // along the 45° edge.
            final float halfSize = (float) arrowSize * 0.70710677F;
            arrowPath.moveTo(w / 2.0F, (float) h);
            arrowPath.lineTo(0, h / 2.0F);
            arrowPath.lineTo(halfSize, h / 2.0F - halfSize);
            arrowPath.lineTo(w / 2.0F - arrowSize / 2f, (float) h - arrowSize / 0.70710677F - arrowSize / 2f);
            arrowPath.lineTo(w / 2.0F - arrowSize / 2f, 0);
            arrowPath.lineTo(w / 2.0F + arrowSize / 2f, 0);
            arrowPath.lineTo(w / 2.0F + arrowSize / 2f, (float) h - arrowSize / 0.70710677F - arrowSize / 2f);
            arrowPath.lineTo((float) w - halfSize, h / 2.0F - halfSize);
            arrowPath.lineTo((float) w, h / 2.0F);
            arrowPath.close();
            lastWidth = w;
            lastHeight = h;
        }

        canvas.drawPath(arrowPath, paint);

    }
}
