package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a number badge (a red dot with the number in white) in the top-right corner of its view;
 * nothing is drawn while the number is 0 or less.
 */
public class BadgeDelegate {

    private final View view;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int width;
    private int number;

    public BadgeDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextSize(10 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void updateSize(int w, int h) {
        width = w;
    }

    public void draw(Canvas canvas) {
        if (number <= 0) {
            return;
        }
        float cx = width - radius;
        canvas.drawCircle(cx, radius, radius, background);
        canvas.drawText(String.valueOf(number), cx, radius - (text.descent() + text.ascent()) / 2, text);
    }

    public BadgeDelegate setNumber(int number) {
        this.number = number;
        view.invalidate();
        return this;
    }
}
