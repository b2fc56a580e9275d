/*
 * Keeps one Matrix as the zoom and pan of the drawn image: onDraw applies it to the canvas, and
 * the gesture callbacks change it through setScale or postTranslate, each followed by keepInBounds
 * and a redraw. The matrix only ever gets a uniform scale plus a translation, so getScale reads
 * the zoom from its X scale entry, and at scale 1 keepInBounds resets it to identity, the fitted
 * image. Single taps are mapped back through the same matrix onto the image's shown rectangle, so
 * photo taps are reported only after setImageSize has given the image's size.
 */
package com.quavatro.cyvozo.common.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.OnPhotoTapListener;
import com.galleza.lovepiggy.OnViewTapListener;

/**
 * A drawee that can be zoomed and moved: pinch to scale, drag to move a zoomed image, double tap
 * to step through the scales (1, medium, maximum). Single taps go to the tap listeners, long
 * presses to the view's long click listener.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1.0f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] values = new float[9];
    /**
     * Double tap steps 1, mediumScale, maximumScale and back to 1, so the cycle relies on 1 <
     * mediumScale < maximumScale; the setters accept any value.
     */
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    /**
     * Zero until setImageSize; while either is zero, getShownImageRect is null and no photo taps
     * are reported.
     */
    private int imageWidth;
    private int imageHeight;
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the rest of the
                // gesture keeps coming to this view.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once no second tap follows, so a double tap zooms without also
                // reporting single taps.
                onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // With the defaults, 1 goes to 1.75, 1.75 to 3, and 3 back to 1, where
                // keepInBounds resets the matrix.
                float next = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : MIN_SCALE;
                setScale(next, e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted scale there is nothing to pan; returning false leaves the drag
                // unhandled here.
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the new one, so negating
                // them moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous onScale, so multiplying the
                // current scale accumulates the pinch; the clamp stops it below fitted or above
                // maximumScale.
                float target = getScale() * detector.getScaleFactor();
                target = Math.max(MIN_SCALE, Math.min(maximumScale, target));
                setScale(target, detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    private void onSingleTap(float x, float y) {
        if (photoTapListener != null) {
            RectF shown = getShownImageRect();
            if (shown != null && shown.contains(x, y)) {
                // Fractions of the shown image from its top-left, 0 to 1: with the shown left at
                // 100 and width 800, a tap at x 500 gives 0.5. Taps outside the image reach only
                // the view listener.
                photoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
            }
        }
        if (viewTapListener != null) {
            // Reported for every single tap, in view pixels, whether or not it lands on the image.
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /** Where the image is drawn now, in view pixels; null until the image size is known. */
    private RectF getShownImageRect() {
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // Fit-centre size before zoom: a 1080x1920 view and a 2000x1000 image give fit 0.54, so
        // 1080x540 drawn from top 690; mapRect then applies the current zoom and pan.
        float fit = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        float w = imageWidth * fit;
        float h = imageHeight * fit;
        RectF rect = new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the gesture detector is called before the || so it still
        // runs when the pinch already handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix wraps only the drawee's own drawing and is undone with the saved count, so
        // nothing drawn later on this canvas is transformed.
        int save = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales the image to scale (1 = fitted) around the focus point (view pixels). animate is
     * accepted for the callers' sake; the change is applied at once.
     */
    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        float current = getScale();
        // Guards the division below; the identity matrix reads as 1.
        if (current <= 0f) {
            return;
        }
        // postScale multiplies, so the factor is the ratio to the target: from 1.5 to 3 it scales
        // by 2, keeping the focus point fixed on screen.
        float factor = scale / current;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /** The size of the loaded image in pixels; taps on the image are reported relative to it. */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /** The same as {@link #setImageSize}. */
    public void update(int width, int height) {
        setImageSize(width, height);
    }

    /** At scale 1 the image is fitted; above it the zoomed view may not leave the view's edges. */
    private void keepInBounds() {
        // Reset rather than clamp: any pan is dropped too, so scale 1 always shows the fitted,
        // centred image.
        if (getScale() <= MIN_SCALE) {
            matrix.reset();
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        RectF mapped = new RectF(view);
        // The view's bounds pushed through the matrix give where the zoomed content now lies;
        // above scale 1 it is larger than the view on both axes, so at most one side per axis can
        // show a gap.
        matrix.mapRect(mapped);
        float dx = 0f;
        float dy = 0f;
        // A left edge mapped to 100 gets dx = -100, which moves it back to 0; the same holds for
        // each other edge.
        if (mapped.left > view.left) {
            dx = view.left - mapped.left;
        } else if (mapped.right < view.right) {
            dx = view.right - mapped.right;
        }
        if (mapped.top > view.top) {
            dy = view.top - mapped.top;
        } else if (mapped.bottom < view.bottom) {
            dy = view.bottom - mapped.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
