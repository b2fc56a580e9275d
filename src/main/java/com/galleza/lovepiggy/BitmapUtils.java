package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // The two axis factors are independent, so the aspect ratio changes unless the requested
        // sizes keep it.
        matrix.postScale((float) newWidth / origin.getWidth(), (float) newHeight / origin.getHeight());
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * The resource must resolve to a BitmapDrawable; anything else fails the cast with
     * ClassCastException.
     */
    public static Bitmap getDrawableBitmap(Context mContext, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static AsyncValue<Bitmap> loadBitmap(String url) {
        // The lock covers only the URL rewrite and task creation; the fetch runs later on the io
        // scheduler without it.
        synchronized (BitmapUtils.class) {
            url = ImageUrls.resize(url, 100, 100);
            final String finalUrl = url;
            return AsyncValue.fromTask(new ValueTask<Bitmap>() {
                @Override
                public Bitmap call() {
                    Bitmap bitmap = BitmapFetcher.fetch(finalUrl);
                    // A missing or recycled bitmap is replaced by the default avatar, so the task
                    // always yields a bitmap.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = getDrawableBitmap(GlobalContext.get(), com.cyvozo.gift.R.drawable.default_head_small);
                    }
                    return roundCorners(bitmap, DisplayUtils.dpToPx(GlobalContext.get(), 25));
                }
            }).runOn(SchedulerProvider.io());
        }
    }

    private static Bitmap roundCorners(Bitmap srcBitmap, float roundPx) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // ARGB_8888 keeps an alpha channel so the cut corners stay transparent.
        Bitmap pRoundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pRoundBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        pPaint.setColor(0xff424242);
        pPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle acts as a mask; only its opaque alpha matters, not its grey
        // colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, pPaint);
        // This is set after the mask is drawn. SRC_IN then keeps source pixels only where the mask
        // is opaque.
        pPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, pPaint);
        return pRoundBitmap;
    }
}
