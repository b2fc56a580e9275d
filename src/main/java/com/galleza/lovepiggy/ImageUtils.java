package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Image helpers: sized image urls (the work is {@link ImageUrlUtils}') and the stretchable card
 * background.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Url of the image scaled to width x height. */
    public static String getSizedUrl(String url, int width, int height) {
        return ImageUrlUtils.getResizedUrl(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return ImageUrlUtils.getResizedUrl(url, width, height);
    }

    /** Full url of a portrait path. */
    public static String getPortraitUrl(String url) {
        return ImageUrlUtils.portraitUrl(url);
    }

    /**
     * A card background drawn from bitmap at any height: the top fixedTop and bottom fixedBottom
     * pixels of the bitmap keep their height, the band between them is stretched to fill the rest.
     * The width always fills the bounds.
     */
    public static Drawable createCardDrawable(Resources res, Bitmap bitmap, int fixedTop, int fixedBottom) {
        return new CardDrawable(bitmap, fixedTop, fixedBottom);
    }

    private static final class CardDrawable extends Drawable {
        private final Bitmap bitmap;
        private final int fixedTop;
        private final int fixedBottom;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Rect src = new Rect();
        private final Rect dst = new Rect();

        CardDrawable(Bitmap bitmap, int fixedTop, int fixedBottom) {
            this.bitmap = bitmap;
            this.fixedTop = Math.max(0, fixedTop);
            this.fixedBottom = Math.max(0, fixedBottom);
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Rect b = getBounds();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Slices never exceed the bitmap or the bounds.
            int top = Math.min(fixedTop, Math.min(bh, b.height()) / 2);
            int bottom = Math.min(fixedBottom, Math.min(bh - top, b.height() - top));
            src.set(0, 0, bw, top);
            dst.set(b.left, b.top, b.right, b.top + top);
            canvas.drawBitmap(bitmap, src, dst, paint);
            src.set(0, top, bw, bh - bottom);
            dst.set(b.left, b.top + top, b.right, b.bottom - bottom);
            canvas.drawBitmap(bitmap, src, dst, paint);
            src.set(0, bh - bottom, bw, bh);
            dst.set(b.left, b.bottom - bottom, b.right, b.bottom);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap == null ? -1 : bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap == null ? -1 : bitmap.getHeight();
        }
    }
}
