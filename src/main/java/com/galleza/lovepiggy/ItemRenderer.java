/*
 * Draws ItemState entries on an Android Canvas, leaving content drawing and measuring to an
 * EntryRenderer and keeping reusable paints in a nested PaintHolder. In drawItemInternal, type 7
 * items may be skipped when transparent, rotated about their position and given an alpha paint;
 * drawContent is tried first, drawItem is the fallback, and a rotated canvas is restored.
 * setCanvas records the canvas size and, while enabled, its maximum bitmap size; setScreenSize
 * sets the size and derives the camera distance used by rotation. drawItem with a focus flag
 * brackets measurement with two drawLayer calls, then computeOffsets grows the measured size.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class ItemRenderer  extends BaseRenderer{
    public Canvas canvas;
    private  int width;
    private  int height;
    /**
     * Zero until setScreenSize runs; while zero, applyRotation keeps the camera's default
     * location.
     */
    private float cameraDistance;
    private  Camera camera = new Camera();
    private  Matrix matrix = new Matrix();
    /**
     * Shared by all items; drawItem and getTextPaint lock on this renderer while using it.
     */
    private final PaintHolder paintHolder = new PaintHolder();
    /**
     * Does the actual content drawing, measuring and setup; starts as DefaultEntryRenderer.
     */
    private EntryRenderer entryRenderer = new DefaultEntryRenderer();
    private float scale = 1;
    private int density = 160;
    private  float fontScale = 1;
    private  int textSize;
    /**
     * When false, setCanvas still records width and height but keeps the previous maximum bitmap
     * sizes.
     */
    private  boolean enabled=true;
    /**
     * Stays 2048 until a canvas arrives while enabled.
     */
    private  int maxBitmapWidth = 2048;

    private  int maxBitmapHeight = 2048;

    @Override
    public Object getCanvas() {
        return getCurrentCanvas();
    }

    @Override
    public void setCanvas(Object canvas) {
        setCanvas((Canvas) canvas);
    }

    /**
     * Casts canvas to Canvas, so any other object throws ClassCastException; edge becomes
     * topOffset and y becomes sideOffset.
     */
    @Override
    public void drawItem(ItemState item, Object canvas, float edge, float y, boolean pick) {
        drawItem(item, (Canvas)canvas, edge, y, pick);
    }

    /**
     * Called only from updateCanvas, and only while enabled.
     */
    @SuppressLint("NewApi")
    private static final int maxBitmapWidth(Canvas canvas) {
        // 添加判断 android 版本 大于4.0 使用原来方法 小茸4.0使用传入的 canvas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return canvas.getMaximumBitmapWidth();
        } else {
            return canvas.getWidth();
        }
    }

    @SuppressLint("NewApi")
    private static final int maxBitmapHeight(Canvas canvas) {
        // 添加判断 android 版本 大于4.0 使用原来方法 小茸4.0使用传入的 canvas
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return canvas.getMaximumBitmapHeight();
        } else {
            return canvas.getHeight();
        }
    }

    @Override
    public EntryRenderer getEntryRenderer() {
        return entryRenderer;
    }

    @Override
    public int getStartX() {
        return paintHolder.startX;
    }

    @Override
    public int getStartY() {
        return paintHolder.startY;
    }

    /**
     * A null canvas is stored, which makes drawItemInternal return 0, while width and height keep
     * their last values.
     */
    private void updateCanvas(Canvas canvas) {
        this.canvas = canvas;
        if (canvas != null) {
            this.width = canvas.getWidth();
            this.height = canvas.getHeight();
            if (enabled) {
                maxBitmapWidth = maxBitmapWidth(canvas);
                maxBitmapHeight = maxBitmapHeight(canvas);
            }
        }
    }

    @Override public int getWidth() {
        return width;
    }

    @Override public int getHeight() {
        return height;
    }

    @Override public float getScale() {
        return scale;
    }

    @Override public int getDensity() {
        return density;
    }

    /**
     * Returns 0 when nothing is drawn (no canvas, or fully transparent), 1 when
     * entryRenderer.drawContent handles the item, 2 when it falls back to drawItem.
     */
    @Override
    public int drawItemInternal(ItemState item) {
        final float x = item.getX();
        final float y = item.getY();
        if (canvas == null) {
            return 0;
        }
        int state;
        boolean needRestore;
        Paint alphaPaint;
        // Only type 7 items get rotation and per-item alpha; others always draw with no alpha
        // paint and no canvas save.
        if (item.getType() == 7) {

            if (item.getAlpha() == Alpha.TRANSPARENT) {
                return  0;
            }

            needRestore = false;
            // needRestore records that applyRotation saved the canvas, so the single restore below
            // balances that save and leaves the canvas save stack as it was.
            if (item.rotationZ != 0 || item.rotationY != 0) {
                applyRotation(item, canvas, x, y);
                needRestore = true;
            }

            // The shared fillPaint carries the item's alpha into drawContent; an opaque item
            // passes null instead.
            if (item.getAlpha() != Alpha.OPAQUE) {
                alphaPaint = paintHolder.fillPaint;
                alphaPaint.setAlpha(item.getAlpha());
            } else {
                alphaPaint = null;
            }
        } else{
            alphaPaint = null;
            needRestore = false;
        }

        if (alphaPaint != null && alphaPaint.getAlpha() == Alpha.TRANSPARENT) {
            return 0;
        }

        if (entryRenderer.drawContent(item, canvas, y, x, alphaPaint, paintHolder.textPaint) ) {
            state = 1;
        } else {
            // In the fallback, both text paints take the item's alpha; otherwise textPaint is
            // forced opaque so an earlier item's alpha doesn't carry over.
            if (alphaPaint != null) {
                paintHolder.textPaint.setAlpha(alphaPaint.getAlpha());
                paintHolder.tempPaint.setAlpha(alphaPaint.getAlpha());
            } else {
                resetAlpha(paintHolder.textPaint);
            }
            // y is passed as topOffset and x as sideOffset.
            drawItem(item, canvas, y, x, false);
            state = 2;
        }

        if (needRestore) {
            restoreCanvas(canvas);
        }
        return state;
    }

    @Override
    public void prepare(ItemState item) {
        if (entryRenderer != null) {
            entryRenderer.prepare(item);
        }
    }

    private void resetAlpha(Paint paint) {
        if (paint.getAlpha() != Alpha.OPAQUE) {
            paint.setAlpha(Alpha.OPAQUE);
        }
    }

    private void restoreCanvas(Canvas canvas) {
        canvas.restore();
    }

    /**
     * 应用旋转矩阵，并且返回canvas的存档时的状态
     */
    private int applyRotation(ItemState item, Canvas canvas, float centerX, float centerY) {
        // Camera save and restore bracket the rotations so each item starts from an unrotated
        // camera.
        camera.save();
        // setLocation needs API 12, hence the version check; below it the default camera location
        // is kept.
        if (cameraDistance != 0 && Build.VERSION.SDK_INT >= 12) {
            camera.setLocation(0, 0, cameraDistance);
        }
        camera.rotateY(-item.rotationY);
        camera.rotateZ(-item.rotationZ);
        camera.getMatrix(matrix);
        // preTranslate moves the pivot to the origin and postTranslate moves it back, so the item
        // turns about (centerX, centerY) rather than the canvas origin.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
        // Saving before concat lets the restore in drawItemInternal remove the rotation.
        int state = canvas.save();
        canvas.concat(matrix);
        return state;
    }


    public void drawItem(final ItemState item, final Canvas canvas, final float topOffset, float sideOffset, final boolean checkCentre) {
        // Takes the same lock as getTextPaint, because both use PaintHolder's shared paints.
        synchronized (this) {
            if (entryRenderer != null)  {
                entryRenderer.draw(item, canvas, topOffset, sideOffset, checkCentre, paintHolder);
            }
        }
    }

    private TextPaint getTextPaint(ItemState item, final boolean focused) {
        synchronized (this) {
            return paintHolder.getTextPaint(item, focused);
        }
    }


    @Override
    public void setupItem(ItemState item, boolean highlight) {
        if (entryRenderer != null)  {
            entryRenderer.setup(item, highlight);
        }
    }


    @Override
    public void drawItem(ItemState item, boolean focus) {
        // focus true returns the shared textPaint itself; false returns a copy held in tempPaint.
        TextPaint textPaint = getTextPaint(item, focus);
        // The two drawLayer calls bracket measurement: the first sets outline style and shadow
        // color, the second leaves the paint in fill style with the text color.
        if (paintHolder.strokeEnabled) {
            paintHolder.drawLayer(item, textPaint, true);
        }

        measureText(item, textPaint, focus);

        if (paintHolder.strokeEnabled) {
            paintHolder.drawLayer(item, textPaint, false);
        }
    }

    private void measureText(ItemState item, TextPaint textPaint, boolean focus) {
        entryRenderer.measure(item, textPaint, focus);
        // measure fills item.textX and textY, which computeOffsets then enlarges in place.
        computeOffsets(item, item.textX, item.textY);
    }

    /**
     * Example: measured 100 by 40, padding 5, non-zero fillColor, stroke on and shadow off gives
     * textX = 100 + 10 + 8 + 3.5 = 121.5 and textY = 40 + 10 + 8 = 58; only the width gets the
     * layer width.
     */
    private void computeOffsets(ItemState item, float textX, float textY) {
        textX += (item.padding * 2);
        textY += (item.padding * 2);

        if (item.fillColor != 0) {
            textX += 8;
            textY += 8;
        }
        item.textX = textX + getDensityScale();
        item.textY = textY;
    }

    @Override
    public float getFontScale() {
        return fontScale;
    }

    @Override
    public void setFontScaleFromScale(float scale) {
        // auto fit
        float fontSize = 25 * Math.max(scale, (float)getWidth() / 682);
        textSize = (int) fontSize;
        if (scale > 1) {
            textSize = (int) (fontSize * scale);
        }
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    @Override
    public void setDensity(float scale, int dpi, float fontScale) {
        // Only stores the values; textSize is not recomputed here.
        this.scale = scale;
        this.density = dpi;
        this.fontScale = fontScale;
    }

    @Override
    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
        // 27.5 degrees in radians
        double fieldOfView = 0.4799655442984406;
        // Example: width 1080 gives 540 / tan(0.48) ≈ 540 / 0.5206 ≈ 1037. This also overwrites
        // the size setCanvas recorded; the last call wins.
        cameraDistance =  (float) (width / 2.0f / Math.tan(fieldOfView));
    }

    public void setCanvas(Canvas canvas) {
        updateCanvas(canvas);
    }


    public Canvas getCurrentCanvas() {
        return canvas;
    }

    /**
     * Returns PaintHolder's layer width, the extra space shadow or stroke adds, which
     * computeOffsets adds to textX.
     */
    public float getDensityScale() {
        return paintHolder.getLayerWidth();
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getMaxBitmapWidth() {
        return maxBitmapWidth;
    }

    @Override
    public int getMaxBitmapHeight() {
        return maxBitmapHeight;
    }

    /**
     * The Default-suffixed switches take effect only through setEnabledDefaults.
     */
    public static class PaintHolder {
        private boolean layered;
        private float cachedScale;
        /**
         * Maps an item's text size to its scaled size, consulted only when scaleText is on;
         * textSize 20 at textScale 1.5 stores 30.
         */
        private final Map<Float, Float> textSizeCache = new HashMap<>(10);
        public int strokeWidth = 4;
        private float shadowRadius = 4;
        private float textStrokeWidth = 3.5f;
        public float baseScale = 1;
        public float sizeScale = 1;
        
        private int layerAlpha = 204;
        public boolean shadowEnabledDefault = false;
        private boolean shadowEnabled = false;
        public boolean strokeEnabledDefault = true;
        /**
         * Copies strokeEnabledDefault once at construction; later changes to the default need
         * setEnabledDefaults.
         */
        private boolean strokeEnabled = strokeEnabledDefault;
        public boolean fillEnabledDefault = false;
        public boolean filled = false;
        public boolean drawTextDefault = true;
        private boolean antiAlias = true;
        private int alpha = Alpha.OPAQUE;
        private float textScale = 1;
        private boolean scaleText = false;

        private int startX, startY;

        public final TextPaint textPaint = new TextPaint();
        public final TextPaint tempPaint;

        private Paint fillPaint;
        private Paint strokePaint;
        private Paint backgroundPaint;



        public PaintHolder() {
            // Setting the stroke width before copying gives tempPaint the same 3.5; strokePaint
            // and backgroundPaint draw 4-pixel outlines.
            textPaint.setStrokeWidth(textStrokeWidth);
            tempPaint = new TextPaint(textPaint);
            fillPaint = new Paint();
            strokePaint = new Paint();
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(4);
        }

        private void scaleText(ItemState item, Paint paint) {
            if (!scaleText) {
                return;
            }

            Float size = textSizeCache.get(item.textSize);
            if (size == null || cachedScale != textScale) {
                cachedScale = textScale;
                size = item.textSize * textScale;
                textSizeCache.put(item.textSize, size);
            }
            
            paint.setTextSize(size);
        }
        
        public boolean shouldDraw(ItemState item) {
            // True only when stroke or fill is on, textStrokeWidth is positive and the item has a
            // non-zero shadow color.
            return (strokeEnabled || filled) && textStrokeWidth > 0 && item.shadowColor != 0;
        }

        public Paint getBackgroundPaint(ItemState item) {
            backgroundPaint.setColor(item.fillColor);
            return backgroundPaint;
        }

        public Paint getBorderPaint(ItemState item) {
            strokePaint.setColor(item.strokeColor);
            return strokePaint;
        }

        public TextPaint getTextPaint(ItemState item, boolean direct) {
            TextPaint textPaint;
            // direct true mutates the shared textPaint; false copies it into tempPaint first, so
            // the shared paint keeps its settings.
            if (direct) {
                textPaint = this.textPaint;
            } else {
                textPaint = tempPaint;
                textPaint.set(this.textPaint);
            }

            textPaint.setTextSize(item.textSize);
            scaleText(item, textPaint);

            if (shadowEnabled && shadowRadius > 0 && item.shadowColor != 0) {
                textPaint.setShadowLayer(shadowRadius, 0, 0, item.shadowColor);
            } else {
                // Clearing is needed because the paint is reused: a shadow from an earlier item
                // would otherwise persist.
                textPaint.clearShadowLayer();
            }
            textPaint.setAntiAlias(antiAlias);
            return textPaint;
        }

        public void drawLayer(ItemState item, Paint paint, boolean draw) {
            // draw true prepares the outline or shadow pass, false the text pass.
            if (layered) {
                if (draw) {
                    paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
                    // Masking with 0xffffff drops the color's alpha byte; alpha is set separately
                    // on the next line.
                    paint.setColor(item.shadowColor & 0xffffff);
                    // The filled layer scales layerAlpha by alpha relative to OPAQUE: alpha equal
                    // to Alpha.OPAQUE keeps 204, half of it gives 102.
                    paint.setAlpha(filled ? (int) (layerAlpha * (alpha / (float) Alpha.OPAQUE)) : alpha);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(item.textColor & 0xffffff);
                    paint.setAlpha(alpha);
                }
            } else {
                if (draw) {
                    paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
                    paint.setColor(item.shadowColor & 0xffffff);
                    paint.setAlpha(filled ? layerAlpha : Alpha.OPAQUE);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(item.textColor & 0xffffff);
                    paint.setAlpha(Alpha.OPAQUE);
                }
            }
            // Type 7 items replace whichever alpha was chosen above with their own.
            if (item.getType() == 7) {
                paint.setAlpha(item.getAlpha());
            }
        }

        public float getLayerWidth() {
            // With the defaults (stroke on, shadow off) this returns 3.5; with both on, max(4,
            // 3.5) = 4.
            if (shadowEnabled && strokeEnabled) {
                return Math.max(shadowRadius, textStrokeWidth);
            } else if (shadowEnabled) {
                return shadowRadius;
            } else if (strokeEnabled) {
                return textStrokeWidth;
            } else {
                return 0;
            }
        }

        public void setEnabledDefaults(boolean antiAlias) {
            strokeEnabled = strokeEnabledDefault;
            shadowEnabled = shadowEnabledDefault;
            filled = fillEnabledDefault;
            // Antialiasing stays on only when both the argument and drawTextDefault are true.
            this.antiAlias = antiAlias && drawTextDefault;
        }
    }


}
