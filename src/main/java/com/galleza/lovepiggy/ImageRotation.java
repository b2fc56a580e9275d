/*
 * Pairs a bitmap with a rotation in degrees and derives the transform and the displayed size for
 * drawing it rotated. The display getters swap width and height on odd quarter turns, and
 * createMatrix uses them to recenter the image, so a bitmap must be set before either is called.
 */
package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageRotation {

    private Bitmap bitmap;
    private int rotation;

    public ImageRotation(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix createMatrix() {
        Matrix matrix = new Matrix();

        if (rotation != 0) {
            // 圍繞圖像中心旋轉的處理
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;

            matrix.preTranslate(-cx, -cy);         // 將圖像中心移至原點
            matrix.postRotate(rotation);           // 旋轉圖像
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2); // 將圖像中心移至旋轉後尺寸的中心
        }

        return matrix;
    }

    public boolean isQuarterTurn() {
        // Only whole multiples of 90 count: 90, 270 and -90 give true and 180 gives false, while
        // 45 divides to 0 and so gives false.
        return ((rotation / 90) % 2 != 0);
    }

    public int getDisplayHeight() {
        if (isQuarterTurn())
            return bitmap.getWidth();
        else
            return bitmap.getHeight();
    }

    public int getDisplayWidth() {
        if (isQuarterTurn())
            return bitmap.getHeight();
        else
            return bitmap.getWidth();
    }
}
