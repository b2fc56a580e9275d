/*
 * Lays out text in vertical columns read right to left, one code point at a time. onMeasure walks
 * the text, starting a new column when the next glyph would pass the available height, and stores
 * each column's width and the start index of its last code point. onDraw reads those fields to
 * place each glyph. Code points accepted by isCjk are drawn upright, and all others are rotated 90
 * degrees so their advance runs down the column. With verticalMode off, the superclass measures
 * and draws.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    private boolean verticalMode = true;
    /**每列最后一个字符的下标*/
    private int[] lineEnds;
    /**
     * Number of columns found by the last vertical measure. It stays 0 for empty text, and onDraw
     * then draws nothing.
     */
    private int lineCount;
    /**每行的高度*/
    private float[] lineHeights;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!verticalMode) {
            return;
        }


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float measuredwidth = getPaddingLeft() + getPaddingRight();
        float measuredheight = getPaddingTop() + getPaddingBottom();

        /**
         * 垂直布局转换, 计算控件所需的高宽
         */
        char[] text = getText().toString().toCharArray();
        int textCount = text.length;

        TextPaint textPaint = getPaint();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Upright glyphs take this font height down the column, while rotated glyphs take it
        // across the column.
        int textHeight = fontMetricsInt.descent - fontMetricsInt.ascent;

        int h = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : heightSize;
        float maxHeight;
        // height is the running bottom of the current column and maxHeight is the tallest column
        // so far; both start at the top padding, so both include it.
        float height = maxHeight = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = 1;

        lineCount = 0;
        // lineHeights holds each column's width across the view, taken from its widest glyph. A
        // column holds at least one code point, so text length plus one slots is always enough.
        lineHeights = new float[text.length + 1];
        lineEnds = new int[text.length + 1];
        int linesPos = 0;
        for (int i = 0; i < textCount; i += width) {
            float textlength = textHeight;
            int unicode = Character.codePointAt(text, i);
            width = Character.charCount(unicode);
            boolean printHorizontally = isCjk(unicode);
            float glyphWidth;
            if (!printHorizontally) {
                glyphWidth = textHeight;
                textlength = textPaint.measureText(text, i, width);
            } else {
                glyphWidth = textPaint.measureText(text, i, width);
            }


            // Wraps when the glyph would cross the bottom padding, except at index 0, where the
            // glyph is placed even if it does not fit. The finished column's width is added, and
            // lineEnds gets the start of its last code point. Example: font height 40, 100 px
            // available, no padding, three CJK glyphs 36 wide. Heights run 40, then 80, then 120 >
            // 100, so the third glyph starts column 1 at height 40 and lineEnds[0] = 1.
            if (height+textlength > h - paddingBottom && i > 0) {
                maxHeight = maxHeight < height ? height : maxHeight;
                lineEnds[linesPos] = i - Character.charCount(Character.codePointBefore(text, i));
                measuredwidth += lineHeights[linesPos];
                linesPos++;
                height = getPaddingTop() + textlength;
            } else {
                height = height + textlength;
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }

            if (lineHeights[linesPos] < glyphWidth) {
                lineHeights[linesPos] = glyphWidth;
            }

            // The last code point closes the open column; in the example the width becomes 72 and
            // the height 80.
            if (i + width >= textCount) {
                measuredwidth += lineHeights[linesPos];
                measuredheight = getPaddingBottom() + maxHeight;
            }
        }

        if (textCount > 0) {
            lineCount = linesPos + 1;
            lineEnds[linesPos] = textCount - width;
        }

        // Each column except the last adds its width times (multiplier - 1) plus the extra, so a
        // multiplier of 1 with extra 0 adds nothing.
        if (lineCount > 1) {
            for (int i = 0; i < (lineCount - 1); i++) {
                measuredwidth += (lineHeights[i] * (getLineSpacingMultiplier() - 1))
                        + getLineSpacingExtra();
            }
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            measuredheight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredheight = Math.min(measuredheight, heightSize);
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredwidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredwidth = Math.min(measuredwidth, widthSize);
        }

        setMeasuredDimension((int) measuredwidth, (int) measuredheight);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        if (!verticalMode) {
            super.onDraw(canvas);
            return;
        }

        // Column data comes from the latest vertical onMeasure.
        if (lineCount == 0) {
            return;
        }
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        char[] text = this.getText().toString().toCharArray();
        int textCount = text.length;

        canvas.save();

        // x is the current column's left edge, and columns move leftward from the right padding.
        float rightEdge = getWidth() - getPaddingRight();
        float x = rightEdge - lineHeights[0];
        float y = getPaddingTop();
        int width = 1;

        for (int i = 0, linesPos = 0; i < textCount; ) {
            int unicode = Character.codePointAt(text, i);
            width = Character.charCount(unicode);
            boolean printHorizontally = isCjk(unicode);
            boolean usePlatformRotation = !printHorizontally;

            // Saving the canvas for each glyph keeps one glyph's rotation from carrying over to
            // the next.
            int count = canvas.save();
            if (usePlatformRotation) {

                canvas.rotate(90, x, y);
            }

            // For rotated glyphs, half the gap between the column width and the font's
            // top-to-bottom box centers the glyph across the column. Upright glyphs get their
            // baseline one ascent below y, so their top sits at y.
            float centerOffset = usePlatformRotation ? (float) ((lineHeights[linesPos] - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2) : 0;

            float baseline = usePlatformRotation
                    ? y - centerOffset - fontMetricsInt.descent
                    : y - fontMetricsInt.ascent;
            canvas.drawText(text, i, width, x, baseline, textPaint);
            canvas.restoreToCount(count);

            i += width;
            if (i >= textCount) {
                break;
            }


            // When the glyph just drawn started at this column's lineEnds entry, the next glyph
            // moves to the next column to the left. The shift is that column's width times the
            // multiplier plus the extra, and y goes back to the top padding. The length check
            // keeps linesPos inside the arrays.
            if (i - width + 1 > lineEnds[linesPos]) {
                if (linesPos + 1 < lineHeights.length) {
                    linesPos++;
                    // Advance to next column
                    x -= lineHeights[linesPos]
                            * getLineSpacingMultiplier() + getLineSpacingExtra();
                    y = getPaddingTop();
                    continue;
                }
            }

            // Otherwise y advances by the same length onMeasure used for this glyph: its advance
            // if rotated, the font height if upright.
            if (usePlatformRotation) {
                y += textPaint.measureText(text, i - width, width);
            } else {
                y += fontMetricsInt.descent - fontMetricsInt.ascent;
            }
        }

        canvas.restore();
    }

    /**
     * Code points outside these blocks, such as Latin letters and digits, are the ones rotated
     * when drawn.
     */
    private static boolean isCjk(int unicode) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(unicode);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES
                || unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO
                || unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                || unicodeBlock == Character.UnicodeBlock.HIRAGANA
                || unicodeBlock == Character.UnicodeBlock.KATAKANA
                || unicodeBlock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS;
    }


    /**
     * requestLayout reruns onMeasure, so the column data is rebuilt for the new mode before the
     * next draw.
     */
    public void setVerticalMode(boolean verticalMode) {
        this.verticalMode = verticalMode;
        requestLayout();
    }


}
