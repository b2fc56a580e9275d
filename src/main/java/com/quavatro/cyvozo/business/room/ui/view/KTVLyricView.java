/*
 * Draws two rows of karaoke lyrics below a strip of countdown icons, following playback time read
 * from a VideoManager. A static Handler drives a loop in which updateLyric runs every 100 ms,
 * reads the music time and asks the LRCModel for the current line. updateLine then picks the
 * current and neighbouring text and the width already sung, and requests a redraw. onDraw renders
 * the remaining-time text and both lyric rows into an offscreen bitmap, overdraws the sung part in
 * a highlight shader, and copies the bitmap below the icon strip. setLrc supplies lyrics and total
 * time, cancel stops the loop and blanks the view, and nothing is drawn unless
 * RoomManager.ins().currentLive and currentAcco are both non-null.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galleza.lovepiggy.CharSequenceChecks;
import com.galleza.lovepiggy.onItemsChanged;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.DRCModel;
import com.quavatro.cyvozo.business.room.entity.LRCModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.VideoManager;

public class KTVLyricView extends AppCompatTextView {

    private Paint mainPaint;
    private Paint shadowPaint;
    private Paint countdownPaint;
    Bitmap startIcon;
    private Shader normalShader;
    private Shader highlightShader;
    private float firstLineX;
    private float nextLineX;
    private float secondLineX;
    /**
     * Lyric text per line from lrcModel.getAllStringLine(), indexed by currentLine; null when
     * setLrc gets a null model.
     */
    private String[] lines;
    /**
     * Index into lines; an even value puts the current text on the top row, an odd value puts it
     * on the bottom row.
     */
    private int currentLine;
    private LRCModel lrcModel;
    /**
     * Pixels of currentText already sung, measured from the start of the line; used both for
     * scrolling and as the width of the highlight clip.
     */
    private long sungWidth;
    /**
     * Compared directly with musicTime, and multiplied by 1000 in updateLine to sit on the same
     * scale as lrc_time.
     */
    private long totalTime;
    private String currentText;
    private String nextText;
    /**
     * Selects the shader pair in updateGradient; the constructor uses style 9.
     */
    private int gradientStyle;
    private final int defaultStyle;
    private final int lineSpacing;
    private final int shadowOffset;
    private int lineHeight;
    /**
     * Y of the text baseline within one row, derived from font metrics in applyTextSize.
     */
    private int baseline;
    /**
     * Height of the top strip kept for countdown icons; the lyric bitmap is drawn below it.
     */
    int iconAreaHeight;
    int iconWidth;
    /**
     * Last value from videoManager.getMusicTime(), read later by both countdown draw methods.
     */
    int musicTime;
    /**
     * Set by setLrc: true only when the first lyric time is at least 3000.
     */
    boolean showCountdown;
    Shader shadowShader;
    Shader countdownShader;
    private boolean ktvMode;
    private boolean isLiving;
    /**
     * Guards invalidateEnabled and the field writes in updateLine against concurrent setInvaildate
     * calls.
     */
    private Object lock;
    private VideoManager videoManager;
    private boolean invalidateEnabled;
    /**
     * Set by cancel and cleared by setLrc; while set, onDraw draws only an empty bitmap and
     * updateLyric does not schedule another tick.
     */
    private boolean stopped;
    public int cancelAll;
    private int textSize;
    /**
     * Shared by every instance. Each message has what 0 and the view as obj, and each handled tick
     * posts the next one from updateLyric.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            KTVLyricView view = (KTVLyricView)message.obj;
            switch(message.what) {
                case 0:
                    KTVLyricView.tickView(view);
                default:
            }
        }
    };

    static void tickView(KTVLyricView view) {
        view.updateLyric();
    }

    public KTVLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = 21;
        // 40 dp in pixels; for example, density 3.0 gives 120.
        this.cancelAll = (int)((float)40 * this.getContext().getResources().getDisplayMetrics().density);
        this.totalTime = 0L;
        this.currentText = "";
        this.nextText = "";
        this.defaultStyle = 1;
        this.lineSpacing = 3;
        this.shadowOffset = 3;
        this.lineHeight = 18;
        this.baseline = 0;
        this.iconAreaHeight = 0;
        this.iconWidth = 0;
        this.musicTime = 0;
        this.showCountdown = true;
        // Both gradient stops use one colour, so each of these shaders paints a flat colour.
        this.shadowShader = new LinearGradient(0.0F, 0.0F, 0.0F, 6.0F, 1711276032, 1711276032, Shader.TileMode.CLAMP);
        this.countdownShader = new LinearGradient(0.0F, 0.0F, 0.0F, 6.0F, -1996488705, -1996488705, Shader.TileMode.CLAMP);
        this.ktvMode = true;
        this.invalidateEnabled = true;
        this.lock = new Object();
        this.isLiving = false;
        this.stopped = false;
        this.setWidth(-1);
        this.setBackgroundColor(0);
        this.startIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_ktv_start);
        // The icon width is scaled by density, while iconAreaHeight below adds 2 dp to the raw
        // bitmap height; for example, a 30 px icon at density 2.0 gives 34.
        this.iconWidth = (int)((float)this.startIcon.getWidth() * this.getResources().getDisplayMetrics().density);
        this.iconAreaHeight = (int)((float)this.startIcon.getHeight() + this.getResources().getDisplayMetrics().density * (float)2);
        this.mainPaint = new Paint();
        this.mainPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        this.mainPaint.setAntiAlias(true);
        this.shadowPaint = new Paint();
        this.shadowPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setShader(this.shadowShader);
        this.countdownPaint = new Paint();
        this.countdownPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        this.countdownPaint.setAntiAlias(true);
        this.countdownPaint.setShader(this.countdownShader);
        // applyTextSize needs the paints built above and converts 19 dp to pixels, also fixing the
        // view height.
        this.textSize = 19;
        this.gradientStyle = 9;
        this.applyTextSize(19);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first tick comes 100 ms after inflation; after that, updateLyric keeps rescheduling
        // itself.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, this), 100L);
    }

    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public void setLrc(LRCModel lrcModel, long totalTime) {
        // With no lyrics, no time and no live accompaniment, only a redraw is requested and the
        // previous model and time stay in place.
        if (lrcModel == null && totalTime == 0L && (RoomManager.ins().currentLive == null || RoomManager.ins().currentAcco == null)) {
            this.onInvalidate();
        } else {
            this.lrcModel = lrcModel;
            this.totalTime = totalTime;
            // A view that cancel() stopped shows lyrics again and restarts its tick loop.
            if (this.stopped) {
                this.stopped = false;
                mHandler.removeMessages(0, this);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0, this), 100L);
            }
            if (this.lrcModel == null) {
                this.lines = null;
                this.showCountdown = false;
                this.nextText = "";
                this.currentText = "";
            } else {
                // The countdown icons run from first time minus 4000 to minus 1000, so
                // showCountdown requires at least 3000 of lead-in.
                this.lines = this.lrcModel.getAllStringLine();
                this.showCountdown = this.lrcModel.getFristTime() >= 3000L;
            }

        }
    }

    /**
     * Converts size from dp to pixels (or scales by 1.5 in the layout editor); at density 3.0,
     * size 19 gives 57 px and a countdown size of 57 - 3 = 54 px.
     */
    private void applyTextSize(int size) {
        if (this.isInEditMode()) {
            this.textSize = (int)(1.5F * (float)size);
        } else {
            this.textSize = (int)((float)size * this.getResources().getDisplayMetrics().density);
        }

        // A zero or negative result falls back to 21 px; the countdown size below uses the same
        // fallback.
        if (this.textSize <= 0) {
            this.textSize = 21;
        }

        this.mainPaint.setTextSize((float)this.textSize);
        this.shadowPaint.setTextSize((float)this.textSize);
        int countdownSize = (int)((float)this.textSize - this.getResources().getDisplayMetrics().density);
        if (countdownSize <= 0) {
            countdownSize = 21;
        }

        this.countdownPaint.setTextSize((float)countdownSize);
        this.updateGradient(this.gradientStyle);
        Paint.FontMetrics fontMetrics = this.mainPaint.getFontMetrics();
        // For example, if bottom - top is 63.2, lineHeight is 64, and with a descent of 12.0 the
        // baseline is 52.
        this.lineHeight = (int)Math.ceil((double)(fontMetrics.bottom - fontMetrics.top));
        this.baseline = (int)((float)this.lineHeight - fontMetrics.descent);
        // The height fits two rows, two 3 px gaps and the icon strip.
        this.setHeight(this.lineHeight * 2 + 3 + 3 + this.iconAreaHeight);
        this.onInvalidate();
    }

    /**
     * Returns the pixel size chosen in applyTextSize rather than TextView's own size.
     */
    public float getTextSize() {
        return (float)this.textSize;
    }

    public void setKTVMode(boolean ktvMode) {
        this.ktvMode = ktvMode;
    }

    private void onInvalidate() {
        this.postInvalidate();
    }

    /**
     * Builds a vertical gradient pair spanning both rows plus one gap, mirrored beyond that span:
     * normalShader for plain text, highlightShader for sung or already-sung text. Style 6 and any
     * value not listed fall to the default pair.
     */
    private void updateGradient(int style) {
        this.gradientStyle = style;
        switch(style) {
            case 1:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -10570788, -14707469, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1853644, -284101, Shader.TileMode.MIRROR);
                break;
            case 2:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1853644, -284101, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -15932963, -16524846, Shader.TileMode.MIRROR);
                break;
            case 3:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -986640, -3881788, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -10570788, -14707469, Shader.TileMode.MIRROR);
                break;
            case 4:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -10816718, -12069345, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1853644, -284101, Shader.TileMode.MIRROR);
                break;
            case 5:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1816605, -4700748, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1853644, -284101, Shader.TileMode.MIRROR);
                break;
            case 6:
            default:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1, -1, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -3189, -135576, Shader.TileMode.MIRROR);
                break;
            case 7:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1, -1, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -54368, -54368, Shader.TileMode.MIRROR);
                break;
            case 8:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1, -1, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -9582872, -9582872, Shader.TileMode.MIRROR);
                break;
            case 9:
                this.normalShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -1, -1, Shader.TileMode.MIRROR);
                this.highlightShader = new LinearGradient(0.0F, 0.0F, 0.0F, (float)(this.lineHeight * 2 + 3), -464868, -464868, Shader.TileMode.MIRROR);
        }

        this.onInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        try {
            int width;
            if (this.stopped) {
                // A newly created ARGB_8888 bitmap is fully transparent, so a stopped view shows
                // nothing below the icon strip.
                canvas.drawBitmap(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() - this.iconAreaHeight, Bitmap.Config.ARGB_8888), 0.0F, (float)this.iconAreaHeight, (Paint)null);
                return;
            }

            float viewWidth = (float)this.getWidth();
            if (RoomManager.ins().currentLive != null && RoomManager.ins().currentAcco != null) {
                width = canvas.getWidth();
                // The offscreen bitmap covers only the area below the icon strip, so its row
                // coordinates start at 0.
                int height = canvas.getHeight() - this.iconAreaHeight;

                Bitmap lyricBitmap;
                try {
                    lyricBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    lyricBitmap = null;
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    lyricBitmap = null;
                    e.printStackTrace();
                }

                Canvas lyricCanvas = new Canvas(lyricBitmap);
                // The countdown text is drawn first so that the lyric rows paint over it.
                this.drawCountdownText(lyricCanvas);
                if (this.lrcModel != null) {
                    if (this.ktvMode) {
                        // The icons go onto the view canvas, not the bitmap, because they sit in
                        // the top strip that the bitmap does not cover.
                        this.drawCountdownIcons(canvas);
                    }

                    this.drawLyrics(lyricCanvas, viewWidth);
                }

                canvas.drawBitmap(lyricBitmap, 0.0F, (float)this.iconAreaHeight, (Paint)null);
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows up to three start icons counting down the last seconds before the first line.
    private void drawCountdownIcons(Canvas canvas) {
        // For example, with firstTime 10000, times 6000–6999 draw three icons at x 0, 2.5 and 5
        // icon widths, 7000–7999 draw two, 8000–8999 draw one, and 9000 or later draws none.
        if (this.lrcModel != null) {
            if (this.showCountdown) {
                long firstTime = this.lrcModel.getFristTime();
                // A negative first time means no countdown is shown.
                if (firstTime < 0L) {
                    return;
                }

                long time = (long)this.musicTime;
                if (firstTime - 4000L <= time && time < firstTime - 3000L) {
                    canvas.drawBitmap(this.startIcon, (float)((double)this.startIcon.getWidth() * 5.0D), 0.0F, this.mainPaint);
                    canvas.drawBitmap(this.startIcon, (float)((double)this.startIcon.getWidth() * 2.5D), 0.0F, this.mainPaint);
                    canvas.drawBitmap(this.startIcon, 0.0F, 0.0F, this.mainPaint);
                } else if (firstTime - 3000L <= time && time < firstTime - 2000L) {
                    canvas.drawBitmap(this.startIcon, (float)((double)this.startIcon.getWidth() * 2.5D), 0.0F, this.mainPaint);
                    canvas.drawBitmap(this.startIcon, 0.0F, 0.0F, this.mainPaint);
                } else if (firstTime - 2000L <= time && time < firstTime - 1000L) {
                    canvas.drawBitmap(this.startIcon, 0.0F, 0.0F, this.mainPaint);
                }
            }

        }
    }

    private void drawCountdownText(Canvas canvas) {
        // The remaining time is clamped at 0 before it is turned into text by
        // onItemsChanged.cancel.
        long remaining = this.totalTime - (long)this.musicTime;
        if (remaining < 0L) {
            remaining = 0L;
        }

        String text = onItemsChanged.cancel(remaining);
        // The text is drawn in two passes: first the shadow colour 2 px lower, then the countdown
        // colour on the bottom row. The shader is restored afterwards so that countdownPaint keeps
        // countdownShader between draws.
        this.countdownPaint.setShader(this.shadowShader);
        // Reaching zero stops the view through cancel(). The tick loop then ends on the next
        // updateLyric, until setLrc brings the next song.
        if (remaining <= 0L) {
            this.cancel();
            text = "";
        }

        canvas.drawText(text, 0.0F, (float)(this.lineHeight + this.baseline + 3 + 3 - 1), this.countdownPaint);
        this.countdownPaint.setShader(this.countdownShader);
        canvas.drawText(text, 0.0F, (float)(this.lineHeight + this.baseline + 3), this.countdownPaint);
    }

    // Lines alternate between the top and bottom row; a long current line scrolls left
    // once the sung part passes 80% of the view width.
    private void drawLyrics(Canvas canvas, float viewWidth) {
        // For example, with viewWidth 1000, currentWidth 1500 and sungWidth 900, the x is -(900 -
        // 800) = -100, keeping the sung edge at 80%. With sungWidth 1400 only 100 px remain (under
        // 20%), so the x is -(1500 - 1000) = -500 and the line's end meets the right edge.
        float currentWidth = this.mainPaint.measureText(this.currentText);
        float nextWidth = this.mainPaint.measureText(this.nextText);
        // On an even line the current text sits on the top row from the left, and the next text
        // sits on the bottom row right-aligned unless it is wider than the view.
        if (this.currentLine % 2 == 0) {
            if (nextWidth > viewWidth) {
                this.nextLineX = 0.0F;
            } else {
                this.nextLineX = viewWidth - nextWidth;
            }

            if (currentWidth > viewWidth) {
                if ((double)this.sungWidth >= 0.8D * (double)viewWidth) {
                    if ((double)viewWidth * 0.2D <= (double)(currentWidth - (float)this.sungWidth)) {
                        this.firstLineX = (float)(-((double)this.sungWidth - 0.8D * (double)viewWidth));
                    } else {
                        this.firstLineX = -(currentWidth - viewWidth);
                    }
                } else {
                    this.firstLineX = 0.0F;
                }
            } else {
                this.firstLineX = 0.0F;
            }

            // Shadow copies are offset 1 px right and 3 px down from the main text.
            canvas.drawText(this.currentText, this.firstLineX + 1.0F, (float)(this.baseline + 3), this.shadowPaint);
            canvas.drawText(this.nextText, this.nextLineX + 1.0F, (float)(this.lineHeight + this.baseline + 3 + 3), this.shadowPaint);
            // On the last line nextText holds the previous line (see updateLine), so it is drawn
            // in the highlight shader.
            if (this.currentLine == this.lines.length - 1) {
                this.mainPaint.setShader(this.highlightShader);
                canvas.drawText(this.nextText, this.nextLineX, (float)(this.lineHeight + this.baseline + 3), this.mainPaint);
                this.mainPaint.setShader(this.normalShader);
                canvas.drawText(this.currentText, this.firstLineX, (float)this.baseline, this.mainPaint);
            } else {
                this.mainPaint.setShader(this.normalShader);
                canvas.drawText(this.nextText, this.nextLineX, (float)(this.lineHeight + this.baseline + 3), this.mainPaint);
                canvas.drawText(this.currentText, this.firstLineX, (float)this.baseline, this.mainPaint);
            }
        } else {
            // On an odd line the next text sits on the top row at x 0. The current text is on the
            // bottom row, right-aligned when it fits and scrolled like the top row when it is
            // longer.
            this.firstLineX = 0.0F;
            if (currentWidth > viewWidth) {
                if ((double)this.sungWidth >= 0.8D * (double)viewWidth) {
                    if ((double)viewWidth * 0.2D <= (double)(currentWidth - (float)this.sungWidth)) {
                        this.secondLineX = (float)(-((double)this.sungWidth - 0.8D * (double)viewWidth));
                    } else {
                        this.secondLineX = -(currentWidth - viewWidth);
                    }
                } else if (currentWidth > viewWidth) {
                    this.secondLineX = 0.0F;
                } else {
                    this.secondLineX = viewWidth - currentWidth;
                }
            } else if (currentWidth > viewWidth) {
                this.secondLineX = 0.0F;
            } else {
                this.secondLineX = viewWidth - currentWidth;
            }

            canvas.drawText(this.nextText, 1.0F, (float)(this.baseline + 3), this.shadowPaint);
            canvas.drawText(this.currentText, this.secondLineX + 1.0F, (float)(this.lineHeight + this.baseline + 3 + 3), this.shadowPaint);
            if (this.currentLine == this.lines.length - 1) {
                this.mainPaint.setShader(this.highlightShader);
                canvas.drawText(this.nextText, this.firstLineX, (float)this.baseline, this.mainPaint);
                this.mainPaint.setShader(this.normalShader);
                canvas.drawText(this.currentText, this.secondLineX, (float)(this.lineHeight + this.baseline + 3), this.mainPaint);
            } else {
                this.mainPaint.setShader(this.normalShader);
                canvas.drawText(this.nextText, this.firstLineX, (float)this.baseline, this.mainPaint);
                canvas.drawText(this.currentText, this.secondLineX, (float)(this.lineHeight + this.baseline + 3), this.mainPaint);
            }
        }

        // Overdraw the sung part of the current line in the highlight colour.
        this.mainPaint.setShader(this.highlightShader);
        if (this.currentLine % 2 == 0) {
            // The clip keeps the top row from the line start to sungWidth; it is never restored
            // because the canvas is a new bitmap canvas on every draw.
            canvas.clipRect(this.firstLineX, 0.0F, this.firstLineX + (float)this.sungWidth, (float)(this.lineHeight + 3));
            canvas.drawText(this.currentText, this.firstLineX, (float)this.baseline, this.mainPaint);
        } else {
            // The bottom-row clip spans from lineHeight + 3 to 2 * lineHeight + 6.
            canvas.clipRect(this.secondLineX, (float)(this.lineHeight + 3), this.secondLineX + (float)this.sungWidth, (float)(this.lineHeight * 2 + 3 * 2));
            canvas.drawText(this.currentText, this.secondLineX, (float)(this.lineHeight + this.baseline + 3), this.mainPaint);
        }

    }

    /**
     * While the flag is false, updateLine returns without changes, but updateLyric can still clear
     * the text when time runs out of range.
     */
    public void setInvaildate(boolean invalidateEnabled) {
        synchronized (this.lock) {
            this.invalidateEnabled = invalidateEnabled;
        }
    }

    private void updateLine(int line, long time) {
        synchronized (this.lock) {
            if (!this.invalidateEnabled) {
                return;
            }

            try {
                this.currentLine = line;
                // The last line is paired with the one before it, since it has no following line.
                if (line == this.lines.length - 1) {
                    this.currentText = this.lines[line];
                    this.nextText = this.lines[line - 1];
                } else {
                    this.currentText = this.lines[line];
                    this.nextText = this.lines[line + 1];
                }

                // Text for which CharSequenceChecks.isEmpty returns true is replaced by a row of
                // dots.
                if (CharSequenceChecks.isEmpty(this.currentText)) {
                    this.currentText = "· · · · · ·";
                }

                if (CharSequenceChecks.isEmpty(this.nextText)) {
                    this.nextText = "· · · · · ·";
                }

                // The widths are taken from mainPaint so they match what drawLyrics measures and
                // draws.
                long lineWidth = (long)this.mainPaint.measureText(this.currentText);
                if (this.ktvMode) {
                    if (this.lrcModel instanceof DRCModel) {
                        // The value from getOffset is divided by 1000 and scaled by lineWidth, so
                        // 500 highlights half the line.
                        this.sungWidth = (long)(((DRCModel)this.lrcModel).getOffset(time, line, this.mainPaint.getTextSize()) / 1000.0F * lineWidth);
                    } else {
                        long lineEnd;
                        long lineStart;
                        // The line's time span runs to the next line's lrc_time, or to totalTime *
                        // 1000 on the last line.
                        if (this.currentLine == this.lines.length - 1) {
                            lineEnd = this.totalTime * 1000L;
                            lineStart = this.lrcModel.lrc_time[line];
                        } else {
                            lineEnd = this.lrcModel.lrc_time[line + 1];
                            lineStart = this.lrcModel.lrc_time[line];
                        }

                        long duration = lineEnd - lineStart;
                        // A zero span keeps the previous sungWidth instead of dividing by zero.
                        if (duration != 0L) {
                            // For example, lrc_time values of 5000000 and 7000000 with time 6000
                            // give (6000 - 5000) / 2000, so half of lineWidth is highlighted.
                            this.sungWidth = (long)((float)(time - this.lrcModel.lrc_time[line] / 1000L) / ((float)duration / 1000.0F) * (float)lineWidth);
                        }
                    }
                } else {
                    // Outside KTV mode the whole current line is highlighted at once.
                    this.sungWidth = lineWidth;
                }

                // Any exception thrown above ends the update quietly, leaving whatever fields were
                // already assigned.
                this.onInvalidate();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Stops the tick loop and blanks the view until setLrc brings the next song.
     */
    public void cancel() {
        this.stopped = true;
        this.currentText = "";
        this.nextText = "";
        if (this.lrcModel != null) {
            this.lrcModel.key = 0;
        }

        this.onInvalidate();
    }

    private void updateLyric() {
        try {
            if (RoomManager.ins().currentLive != null && RoomManager.ins().currentAcco != null) {
                // setVideoManager must be called before a tick runs with a live accompaniment;
                // otherwise the exception is printed and the loop still reschedules.
                this.musicTime = this.videoManager.getMusicTime();
                if (this.musicTime % 30 * 1000 == 0) {
                    IKLog.d("isLiving:" + this.isLiving + " time:" + this.musicTime + " ctime:" + System.currentTimeMillis());
                }

                // The text is shown only while the time lies strictly between 0 and totalTime and
                // a model is set; otherwise both rows are cleared.
                if ((long)this.musicTime < this.totalTime && this.lrcModel != null && this.musicTime > 0) {
                    boolean isLrc;
                    if (this.lrcModel instanceof DRCModel) {
                        isLrc = false;
                        this.currentLine = this.lrcModel.getLine((long)this.musicTime);
                    } else {
                        isLrc = true;
                        // An LRC model is queried with the time multiplied by 1000, the same scale
                        // as its lrc_time entries, while a DRCModel takes the time as it is.
                        this.currentLine = this.lrcModel.getLine((long)this.musicTime * 1000L);
                    }

                    // LRC lines below index 1 and DRC lines below 0 are not shown yet; only a
                    // redraw is requested, and the current text stays as it was.
                    if (this.currentLine >= (isLrc ? 1 : 0)) {
                        this.updateLine(this.currentLine, (long)this.musicTime);
                    } else {
                        this.onInvalidate();
                    }
                } else {
                    this.currentText = "";
                    this.nextText = "";
                    this.onInvalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mHandler == null || this.stopped) {
            // removeMessages(0) without an obj drops queued ticks for every view that shares the
            // handler.
            mHandler.removeMessages(0);
            return;
        }

        // The next tick is scheduled 100 ms later, which gives the loop its roughly 10 updates per
        // second.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, this), 100L);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both this view's ticks and all other what-0 messages on the shared handler are removed.
        mHandler.removeMessages(0, this);
        mHandler.removeMessages(0);
    }
}
