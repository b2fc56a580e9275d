/*
 * Draws a small rounded badge with a message count near the top-right of a text view, after the
 * normal text. setTipsNum turns a count into the badge text, sets state and invalidates. onDraw
 * then draws the badge only while state is 1. The badge is placed using the view's size, its right
 * padding and a fixed 15dp size, with the text centred inside it.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.GlobalContext;
import com.quavatro.cyvozo.common.R;

/**
 * @desc 右上角 带数字的tips
 */
public class NumTipTextView extends TextView {

    private String tipText;
    private int tipSize;

    /**
     * 0
     * 初始状态
     * 1
     * 有数字提示, 需要绘制
     * 2
     * 无数字提示
     */
    public int state = 0;

    public NumTipTextView(Context context) {
        super(context);
        initPaints();
    }

    public NumTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public NumTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 1) {
            if (bgPaint == null || textPaint == null) {
                initPaints();
            }
            drawTip(canvas);
        }
    }


    private void initPaints() {

        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#F7529E"));
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setFilterBitmap(false);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 9));
        textPaint.setColor(GlobalContext.getAppContext().getResources().getColor(R.color.inke_color_12));

        tipSize = DensityUtils.dp2px(getContext(), 15);
    }

    /***
     * 消息数量
     */
    public void setTipsNum(int msgSum) {
        // Counts above 99 show a string resource instead of the number, and 1 to 99 show the
        // digits. Zero or negative counts clear the text, which leads to state 2 and no badge.
        if (msgSum > 0) {
            tipText = msgSum > 99 ? GlobalContext.getAppContext().getString(R.string.sixin_unread) : msgSum + "";
        } else {
            tipText = "";
        }

        if (!TextUtils.isEmpty(tipText)) {
            state = 1;
            invalidate();
        } else {
            state = 2;
            invalidate();
        }
    }

    private Paint bgPaint;
    private Paint textPaint;

    private void drawTip(Canvas canvas) {
        int cvWidth = getWidth();
        int cvHeight = getHeight();

        // The badge starts at the inner edge of the right padding and extends tipSize to the
        // right, so it stays inside the view only when the right padding is at least tipSize.
        float left = cvWidth - getPaddingRight();

        // The badge is centred vertically a third of the way down. With a 90px height and a 45px
        // tipSize, sp is 30, tipSize / 2 is 22 by integer division, and the rect spans 8 to 52.
        int sp = cvHeight / 3;

        float top = sp - (tipSize / 2);

        RectF bgRect = new RectF(left, top,
                cvWidth - getPaddingRight() + tipSize, sp + tipSize / 2);
        canvas.drawRoundRect(bgRect, tipSize / 2, tipSize / 2, bgPaint);

        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // fmi.top is negative and fmi.bottom positive, so subtracting both from the rect's top
        // plus bottom and halving puts the baseline where the glyphs sit vertically centred in the
        // rect.
        int baseline = (int) ((bgRect.bottom + bgRect.top - fmi.bottom - fmi.top) / 2);
        canvas.drawText(tipText, bgRect.centerX(), baseline, textPaint);
    }
}
