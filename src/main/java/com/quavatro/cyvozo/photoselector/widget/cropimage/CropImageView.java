/*
 * Shows an image under a fixed, centered crop rectangle that the user can pan and pinch-zoom, dims
 * everything outside the rectangle and outlines it. The displayed transform is baseMatrix followed
 * by suppMatrix. baseMatrix fits the image to the view and crop and is rebuilt on layout or when a
 * new image is set; panning, zooming and rotating change only suppMatrix. The crop size comes from
 * updateCropRect, but the edges that touch handling and the bound getters read are copied from it
 * only in onDraw. After a pinch the scale is clamped between minScale and maxScale, and after any
 * gesture a short animated translation pulls the image back over the crop.
 */
package com.quavatro.cyvozo.photoselector.widget.cropimage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.galleza.lovepiggy.areAllItemsEnabled;

@SuppressLint("AppCompatCustomView")
public class CropImageView extends ImageView {
    /**
     * Fitting transform rebuilt by applyBitmap; user pan, zoom and rotation live in suppMatrix
     * instead, so a relayout can refit the image without losing them.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();

    /**
     * Current image holder; several methods do nothing while its GiftWishUploadImageAdapter()
     * returns null.
     */
    protected final areAllItemsEnabled image = new areAllItemsEnabled(null);
    private ValueAnimator animator;
    private final Matrix combinedMatrix = new Matrix();
    /**
     * Scratch buffer reused by getMatrixValue; each call overwrites it, so read the returned value
     * before the next call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Animator progress (0 to 100) at the previous update, so each update applies only the new
     * increment.
     */
    private float lastAnimatedValue;
    /**
     * Previous finger spacing and first-pointer position, used to turn move events into relative
     * zoom factors and pan deltas.
     */
    float lastDistance, lastX, lastY;

    private float maxScale;//图片放大最大倍数
    private float minScale;//图片缩小最小倍数

    private Paint linePaint;
    private Paint dashPaint;

    private int viewWidth, viewHeight;

    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch, as set and read in onTouchEvent.
     */
    int touchMode;
    /**
     * Deferred image call stored while the view has no width; onLayout runs it once and clears it,
     * and a newer call replaces an older one.
     */
    private Runnable pendingLayout = null;

    /**
     * Crop height divided by crop width; 1.0 gives a square crop.
     */
    private float sizeScale = 1.0f;

    private int cropWidth = 0;
    private int cropHeight = 0;
    private int cropX = 0;
    private int cropY = 0;
    /**
     * Crop edges in view pixels, copied from cropX, cropY, cropWidth and cropHeight only in
     * onDraw, so they lag updateCropRect until the next draw.
     */
    int cropLeft, cropTop;
    int cropRight, cropBottom;

    /**
     * When true, onDraw also draws two horizontal dashed guide lines.
     */
    private boolean needDash = true;
    int strokeWidth = 1;//画笔宽度

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Sets up the white solid border paint and the white dashed guide paint, then switches to
     * MATRIX scale type, without which setImageMatrix would have no effect.
     */
    @SuppressLint("NewApi")
    private void initPaints() {
        // An Error from setLayerType is printed and swallowed so paint setup still runs.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Error error) {
            error.printStackTrace();
        }
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(strokeWidth);
        dashPaint = new Paint();

        dashPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 5 on, 5 off, starting at phase 1.
        PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        dashPaint.setAntiAlias(true);
        dashPaint.setPathEffect(effect);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(2.5f);
        setScaleType(ScaleType.MATRIX);
    }

    protected float getMatrixValue(Matrix matrix, int offset) {
        matrix.getValues(matrixValues);
        return matrixValues[offset];
    }

    /**
     * Reports the absolute scale, so a mirrored image still gives a positive value.
     */
    protected float getMatrixScale(Matrix matrix) {
        float x = Math.abs(getMatrixValue(matrix, Matrix.MSCALE_X));
        if (x == 0) {
            // rotated by 90 degrees: the scale sits in the skew entry
            x = Math.abs(getMatrixValue(matrix, Matrix.MSKEW_X));
        }
        return x;
    }

    private float currentScale() {
        return getMatrixScale(this.suppMatrix);
    }

    /**
     * Builds base then supp into a shared field; getDisplayRect reads that field, so it reflects
     * the last call here.
     */
    protected Matrix getCombinedMatrix() {
        this.combinedMatrix.set(this.baseMatrix);
        this.combinedMatrix.postConcat(this.suppMatrix);
        return this.combinedMatrix;
    }


    /**
     * Rotates the user transform about the view center (integer-halved width and height); does
     * nothing while image.GiftWishUploadImageAdapter() returns null.
     */
    public void setRoate(int rotateAngle) {
        if (this.image.GiftWishUploadImageAdapter() != null) {
            suppMatrix.postRotate(rotateAngle, getWidth() / 2, getHeight() / 2);
            setImageMatrix(getCombinedMatrix());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        Runnable r = this.pendingLayout;
        if (r != null) {
            this.pendingLayout = null;
            r.run();
        }
        if (this.image.GiftWishUploadImageAdapter() != null) {
            applyBitmap(this.image, this.baseMatrix);
            setImageMatrix(getCombinedMatrix());
        }

    }

    /**
     * Installs the bitmap through the superclass setter, turns on dithering for its drawable, then
     * hands the bitmap and the rotation to image.cancel.
     */
    private void applyBitmap(Bitmap bitmap, int rotate) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        this.image.cancel(bitmap);
        this.image.cancel(rotate);
    }


    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetLeft) {
        this.setImageRotateBitmapResetBase(new areAllItemsEnabled(bitmap), resetLeft);
    }

    /**
     * With zero width the call is saved as pendingLayout and replayed from onLayout, since fitting
     * needs the view size. Otherwise the base matrix is computed from the passed image before its
     * bitmap is installed; with no bitmap the base is reset and the view cleared. resetSupp true
     * also drops the user's pan, zoom and rotation.
     */
    public void setImageRotateBitmapResetBase(final areAllItemsEnabled image, final boolean resetSupp) {
        if (getWidth() <= 0) {
            this.pendingLayout = new Runnable() {
                @Override
                public void run() {
                    CropImageView.this.setImageRotateBitmapResetBase(image, resetSupp);
                }
            };
            return;
        }
        if (image.GiftWishUploadImageAdapter() != null) {
            applyBitmap(image, this.baseMatrix);
            applyBitmap(image.GiftWishUploadImageAdapter(), image.cancel());
        } else {
            this.baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            this.suppMatrix.reset();
        }

        setImageMatrix(getCombinedMatrix());
    }

    /**
     * If the image is larger than the view on either axis it is shrunk to fit. If it then fails to
     * cover the crop it is scaled up until both sides cover it and minScale becomes 1; otherwise
     * minScale is the factor at which it would just cover the crop. Example: image 2000x1500, view
     * 1000x1000, crop 800x800: fitting at 0.5 gives 1000x750, and since 750 < 800 the scale
     * becomes 0.5 x 1.0667 = 0.5333, the size 1066x800, minScale 1, maxScale 10, and the
     * translation (-33, 100) centers it.
     */
    private void applyBitmap(final areAllItemsEnabled image, final Matrix matrix) {
        updateCropRect();
        int cropWidth = this.cropWidth;
        int cropHeight = this.cropHeight;
        int imageWidth = image.INotificationSideChannel();
        int imageHeight = image.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        int viewWidth = getWidth();
        int viewHeight = getHeight();


        float toCenterScale = 1.0f;
        if (imageWidth > viewWidth || imageHeight > viewHeight) {
            float xRatio = viewWidth * 1.0f / imageWidth;
            float yRatio = viewHeight * 1.0f / imageHeight;
            toCenterScale = Math.min(xRatio, yRatio);
            imageWidth = (int) (imageWidth * toCenterScale);
            imageHeight = (int) (imageHeight * toCenterScale);
        }
        // Factor that makes the less-covered side equal the crop; above 1 means at least one side
        // falls short of the crop.
        float toCropScale = Math.max(cropWidth * 1.0f / imageWidth, cropHeight * 1.0f / imageHeight);
        if (imageWidth < cropWidth || imageHeight < cropHeight) {
            toCenterScale *= toCropScale;
            imageWidth = (int) (imageWidth * toCropScale);
            imageHeight = (int) (imageHeight * toCropScale);
            toCropScale = 1.0f;
        }
        this.minScale = toCropScale;
        this.maxScale = this.minScale * 10.0f;

        matrix.reset();
        // Starts from the matrix image.cancelAll() returns, then scales and centers the image in
        // the view.
        matrix.postConcat(image.cancelAll());
        matrix.postScale(toCenterScale, toCenterScale);
        matrix.postTranslate((viewWidth - imageWidth) / 2.0f, (viewHeight - imageHeight) / 2.0f);
    }

    /**
     * Scales the user transform about the view center rather than the fingers and applies it at
     * once; no limits are applied here, so callers clamp afterwards.
     */
    private void scaleAroundCenter(float scale) {
        if (this.image.GiftWishUploadImageAdapter() == null) {

            return;
        }
        float centerX = ((float) getWidth()) / 2.0f;
        float centerY = ((float) getHeight()) / 2.0f;
        this.suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getCombinedMatrix());
        invalidate();
    }


    /**
     * Only moves suppMatrix and invalidates; the matrix reaches the view through the
     * setImageMatrix call in translate.
     */
    protected void translateMatrix(float dx, float dy) {
        this.suppMatrix.preTranslate(0.0f, 0.0f);
        this.suppMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Grows by at most 1.25 per call, capped so the scale lands on maxScale: at scale 9 with a max
     * of 10 the factor is min(1.111, 1.25) = 1.111. Then animates the image back over the crop.
     */
    public void zoomIn() {
        float scale = currentScale();
        if (scale > 0.0f && scale < this.maxScale) {
            scaleAroundCenter(Math.min(this.maxScale / scale, 1.25f));
            ensureCoverage();
        }
    }

    /**
     * Shrinks by at most 0.8 per call, stopping at minScale: at scale 1 with a min of 0.9 the
     * factor is max(0.9, 0.8) = 0.9.
     */
    public void zoomOut() {
        float scale = currentScale();
        if (scale > this.minScale) {
            scaleAroundCenter(Math.max(this.minScale / scale, 0.8f));
            ensureCoverage();
        }
    }

    public void translate(float dx, float dy) {
        translateMatrix(dx, dy);
        setImageMatrix(getCombinedMatrix());
    }

    /**
     * Splits dx, dy over a 200 ms decelerating run from 0 to 100. Each update moves by the
     * fraction gained since the last one, so the steps add up to the full offset; going from 40 to
     * 70 moves 30 percent. Cancelling first drops any part of an earlier run not yet applied.
     */
    public void animateTranslate(final float dx, final float dy) {
        cancelAnimator();
        this.lastAnimatedValue = 0.0f;
        animator = ObjectAnimator.ofFloat(0.0f, 100.0f);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator(3.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                CropImageView.this.translate((dx * (((float) (value - lastAnimatedValue)) / 100.0f)), (dy * (((float) (value - lastAnimatedValue)) / 100.0f)));
                CropImageView.this.lastAnimatedValue = value;
            }
        });
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent motionEvent = event;
        switch (motionEvent.getAction() & 255) {
            // ACTION_DOWN starts a drag and stops any snap animation so it doesn't fight the
            // finger.
            case 0:
                this.touchMode = 1;
                cancelAnimator();
                break;
            // ACTION_UP or ACTION_POINTER_UP.
            case 1:
            case 6:
                if (this.touchMode == 2) {
                    clampScale();
                }
                ensureCoverage();
                this.touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; its spacing is the baseline for the next
                // move.
                if (motionEvent.getPointerCount() == 2) {
                    this.touchMode = 2;
                    this.lastDistance = getPinchDistance(motionEvent);
                }
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx, dy;
                // Moves by the change in the first pointer's position since the last event.
                if (this.touchMode == 1) {
                    dx = motionEvent.getX();
                    float lastX = this.lastX;
                    dy = motionEvent.getY();
                    float lastY = this.lastY;
                    translate(dx - lastX, dy - lastY);
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                    return true;
                }
                if (this.touchMode == 2) {
                    float dis = getPinchDistance(motionEvent);
                    // Zoom factor is the ratio of new to old spacing; 300 after 250 gives 1.2.
                    scaleAroundCenter(dis / this.lastDistance);
                    this.lastDistance = dis;
                }
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                return true;

        }
        // Cases that break out here, ACTION_DOWN among them, only record the position, which gives
        // the first drag delta its origin.
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();
        return true;
    }

    /**
     * Pulls a pinch overshoot back into range: scale 12 with a max of 10 applies 10/12 = 0.833.
     * Both checks read the scale taken before any correction, so at most one applies.
     */
    private void clampScale() {
        float scale = currentScale();
        if (scale > 0.0f) {
            if (scale > this.maxScale) {
                scaleAroundCenter(this.maxScale / scale);
            }
            if (scale < this.minScale) {
                scaleAroundCenter(this.minScale / scale);
            }
        }
    }

    /**
     * Computes one offset per axis and animates it. Here height holds the displayed width and
     * maxHeight the displayed height, and the branch depends on which is larger. On the longer
     * axis, edges are pulled out to the crop edges so no gap shows inside the crop. On the other
     * axis the image is kept covering the crop if it is bigger than the crop, otherwise kept
     * inside it. Where both edges qualify, the second check wins.
     */
    private void ensureCoverage() {
        RectF rect = getDisplayRect();
        float height = rect.right - rect.left;
        float maxHeight = rect.bottom - rect.top;
        float cropWidth = (float) (this.cropRight - this.cropLeft);
        float cropMaxHeight = (float) (this.cropBottom - this.cropTop);
        float dx = 0f;
        float dy = 0f;
        if (height < maxHeight) {
            // Same as rect.top > cropTop ? cropTop - rect.top : 0; top 150 with cropTop 108 gives
            // -42, which moves the image up.
            dy = ((rect.top > ((float) this.cropTop) ? 1 : (rect.top == ((float) this.cropTop) ? 0 : -1)) > 0 ? ((float) this.cropTop) - rect.top : 0.0f);
            if (rect.bottom < ((float) this.cropBottom)) {
                dy = ((float) this.cropBottom) - rect.bottom;
            }
            if (height > cropWidth) {
                if (rect.left > ((float) this.cropLeft)) {
                    dx = ((float) this.cropLeft) - rect.left;
                }
                if (rect.right < ((float) this.cropRight)) {
                    dx = ((float) this.cropRight) - rect.right;
                }
            } else {
                if (rect.left < ((float) this.cropLeft)) {
                    dx = ((float) this.cropLeft) - rect.left;
                }
                if (rect.right > ((float) this.cropRight)) {
                    dx = ((float) this.cropRight) - rect.right;
                }
            }
        } else {
            // The right gap is checked first, so when both edges leave a gap the image's right
            // edge is aligned with cropRight.
            dx = rect.right < ((float) this.cropRight)
                    ? ((float) this.cropRight) - rect.right
                    : (rect.left > ((float) this.cropLeft) ? ((float) this.cropLeft) - rect.left : 0f);

            if (maxHeight > cropMaxHeight) {
                if (rect.top > ((float) this.cropTop)) {
                    dy = ((float) this.cropTop) - rect.top;
                }
                if (rect.bottom < ((float) this.cropBottom)) {
                    dy = ((float) this.cropBottom) - rect.bottom;
                }
            } else {
                if (rect.top < ((float) this.cropTop)) {
                    dy = ((float) this.cropTop) - rect.top;
                }
                if (rect.bottom > ((float) this.cropBottom)) {
                    dy = ((float) this.cropBottom) - rect.bottom;
                }
            }
        }
        animateTranslate(dx, dy);
    }

    @SuppressLint("FloatMath")
    private float getPinchDistance(MotionEvent event) {
        // Straight-line distance between the first two pointers, so at least two pointers are
        // needed.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Changes the crop aspect and redraws; baseMatrix and minScale are not refitted here.
     */
    public void setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        updateCropRect();
        postInvalidate();
    }


    /**
     * Crop width is 80 percent of the view width, at most 1024, and its height follows sizeScale;
     * the rectangle is centered. Width 1080, height 1920 and sizeScale 1 give 864x864 at (108,
     * 528).
     */
    void updateCropRect() {
        cropWidth = (int) (getWidth() * 0.8f);
        cropWidth = Math.min(cropWidth, 1024);
        cropHeight = (int) (cropWidth * sizeScale);
        cropX = (getWidth() - cropWidth) / 2;
        cropY = (getHeight() - cropHeight) / 2;
    }

    protected void onDraw(Canvas canvas) {
        canvas.save();
        super.onDraw(canvas);
        cropLeft = cropX;
        cropTop = cropY;
        cropRight = cropLeft + cropWidth;
        cropBottom = cropTop + cropHeight;

        // Clipping out the crop rectangle makes the translucent black fill dim only the area
        // around it; restore removes the clip before the lines are drawn.
        canvas.clipRect(cropLeft, cropTop, cropRight, cropBottom, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        canvas.drawColor(0xCF000000);

        canvas.restore();

        if (needDash) {
            // Two full-width dashed guides, the first at 1.2 times cropTop and the second 200
            // pixels below it.
            canvas.drawLine(0, (int) ((double) cropTop * 1.2), getMeasuredWidth(), (int) ((double) cropTop * 1.2), dashPaint);
            canvas.drawLine(0, (int) ((double) cropTop * 1.2) + 200, getMeasuredWidth(), (int) ((double) cropTop * 1.2) + 200, dashPaint);
        }
        // Border drawn with its left and top sides shifted outward by strokeWidth.
        canvas.drawLine(cropLeft - strokeWidth, cropTop - strokeWidth, cropLeft - strokeWidth, cropBottom, linePaint);
        canvas.drawLine(cropLeft - strokeWidth, cropTop - strokeWidth, cropRight, cropTop - strokeWidth, linePaint);
        canvas.drawLine(cropRight, cropTop - strokeWidth, cropRight, cropBottom, linePaint);
        canvas.drawLine(cropRight, cropBottom, cropLeft - strokeWidth, cropBottom, linePaint);
    }

    public void setNeedDash(boolean needDash) {
        this.needDash = needDash;
        invalidate();
    }


    /**
     * Maps the drawable's intrinsic bounds through the last combined matrix to get its on-screen
     * rectangle; with no drawable, an empty rect at the origin is mapped.
     */
    public RectF getDisplayRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0.0f, 0.0f, (float) d.getIntrinsicWidth(), (float) d.getIntrinsicHeight());
        }
        this.combinedMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Each bound getter returns whichever of the image edge and the crop edge lies further in,
     * which is the part of the crop the image covers; image left 80 with cropLeft 108 gives 108.
     */
    public int getLeftBound() {
        return getDisplayRect().left > ((float) cropLeft) ? (int) getDisplayRect().left : cropLeft;
    }

    public int getRightBound() {
        return getDisplayRect().right < ((float) cropRight) ? (int) getDisplayRect().right : cropRight;
    }

    public int getTopBound() {
        return getDisplayRect().top > ((float) cropTop) ? (int) getDisplayRect().top : cropTop;
    }

    public int getBottomBound() {
        return getDisplayRect().bottom < ((float) cropBottom) ? (int) getDisplayRect().bottom : cropBottom;
    }

    /**
     * Stops the snap animation so its updates no longer move a detached view.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * Does nothing when no animation exists; otherwise it detaches the listener, cancels the run
     * and clears the field.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }
}
