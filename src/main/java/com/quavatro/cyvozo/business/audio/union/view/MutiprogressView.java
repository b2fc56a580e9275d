/*
 * Draws a horizontal step indicator: a grey track, one dot per label, and the labels along the
 * top. The current step and every step before it are drawn in the active color, and the selected
 * dot also gets a larger halo. setNodeList stores the labels and caches their pixel bounds in
 * textBounds. setSelectIndex stores the step and triggers a redraw. onDraw reads both on every
 * pass: it derives the dot spacing stepX from the view width and the first and last label widths,
 * then draws the track, the dots and the labels in that order.
 */
package com.quavatro.cyvozo.business.audio.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.DisplayUnits;

import java.util.ArrayList;
import java.util.List;

public class MutiprogressView extends View {
    private Paint activePaint;
    private Paint inactivePaint;
    private Paint haloPaint;
    private Paint activeTextPaint;
    private Paint inactiveTextPaint;
    private int haloColor = Color.parseColor("#33FF4F94");
    private int inactiveColor = Color.parseColor("#CACACA");
    private int activeColor = Color.parseColor("#FF4F94");
    private int nodeRadius = 0;
    private int nodeSize = 0;
    private List<String> items;
    /**
     * Holds the pixel bounds of each label, in the same order as items. onDraw indexes it together
     * with items, so it has to be rebuilt whenever items changes.
     */
    private List<Rect> textBounds;
    /**
     * Steps up to and including this index are active and later ones are grey. A negative value
     * draws everything grey; a value of items.size() or more draws only the grey track.
     */
    private int selectIndex;
    private int stepX;
    /**
     * Vertical offset of the track in pixels. Dots are centred at centerY + nodeRadius, and the
     * labels sit above them near the top edge.
     */
    private int centerY;

    public MutiprogressView(Context context) {
        this(context, null);
    }

    public MutiprogressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiprogressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Converts the dp and sp sizes to pixels once, at construction. Both text paints use the same
     * 14sp size, so bounds measured with one of them fit text drawn with the other.
     */
    private void initPaints(Context context) {
        // 实例化画笔
        nodeRadius = DisplayUnits.dpToPx(context, 4);
        nodeSize = DisplayUnits.dpToPx(context, 30);
        centerY = DisplayUnits.dpToPx(context, 30);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.FILL);
        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setColor(haloColor);
        haloPaint.setStyle(Paint.Style.FILL);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.FILL);
        inactiveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveTextPaint.setColor(inactiveColor);
        inactiveTextPaint.setTextSize(DisplayUnits.spToPx(context, 14));
        activeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeTextPaint.setColor(activeColor);
        activeTextPaint.setTextSize(DisplayUnits.spToPx(context, 14));
    }

    /**
     * A null list keeps the previous labels but still remeasures them. This method does not call
     * invalidate, so the new labels appear on the next redraw, for example after setSelectIndex.
     */
    public void setNodeList(List<String> list) {

        if (list != null) {
            this.items = list;

        }
        measureTextBounds();
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
        invalidate();
    }

    /**
     * Measures each label with inactiveTextPaint into a fresh list. If items is null the list
     * stays empty.
     */
    private void measureTextBounds() {
        textBounds = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            Rect bounds = new Rect();
            inactiveTextPaint.getTextBounds(items.get(i), 0, items.get(i).length(), bounds);
            textBounds.add(bounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no labels there is nothing to position, and textBounds.get(0) below would fail.
        if (items == null || items.isEmpty()) {
            return;
        }
        // 绘制
        // 绘制进度条
        inactivePaint.setStrokeWidth(nodeRadius / 2);
        // The track starts at half the first label's width plus nodeRadius, and ends half the last
        // label's width plus nodeRadius / 2 short of the right edge.
        float left = nodeRadius + textBounds.get(0).width() / 2;
        float top = nodeRadius + centerY;
        float right = getWidth() - nodeRadius / 2 - textBounds.get(textBounds.size() - 1).width() / 2;
        float bottom = nodeRadius + centerY;

        canvas.drawLine(left, top, right, bottom, inactivePaint);
        // Example: a width of 300, nodeRadius 10 and label widths 40 and 60 with 4 items give (300
        // - 10 - 20 - 30) / 3 = 80. Math.max keeps a single item from dividing by zero.
        stepX = (getWidth() - nodeRadius - textBounds.get(0).width() / 2 - textBounds.get(textBounds.size() - 1).width() / 2) / Math.max(1, items.size() - 1);
        activePaint.setStrokeWidth(nodeRadius / 2);
        // 绘制节点
        for (int i = 0; i < items.size(); i++) {
            // All active dots are drawn only once the loop reaches the selected index, by
            // redrawing every j from 0 to i. Indexes below selectIndex do nothing on their own.
            if (i == selectIndex) {
                for (int j = 0; j <= i; j++) {
                    int currentCenterX = 0;
                    // The first dot is shifted by nodeRadius / 2, the last by 1.5 × nodeRadius and
                    // middle dots by nodeRadius, all counted from half the first label's width.
                    // With one item the j == 0 branch wins.
                    if (j == 0) {
                        currentCenterX = (int) (nodeRadius / 2 + stepX * j + textBounds.get(0).width() / 2);
                    } else if (j == textBounds.size() - 1) {
                        currentCenterX = (int) (nodeRadius + nodeRadius / 2 + stepX * j + textBounds.get(0).width() / 2);
                        float left1 = nodeRadius + textBounds.get(0).width() / 2;
                        float top1 = nodeRadius + centerY;
                        float right1 = stepX * j + textBounds.get(0).width() / 2 + nodeRadius + nodeRadius / 2;
                        float bottom1 = nodeRadius + centerY;

                        canvas.drawLine(left1, top1, right1, bottom1, activePaint);
                    } else {
                        currentCenterX = (int) (nodeRadius + stepX * j + textBounds.get(0).width() / 2);
                        canvas.drawLine(nodeRadius + textBounds.get(0).width() / 2, nodeRadius + centerY, stepX * j + textBounds.get(0).width() / 2, nodeRadius + centerY, activePaint);
                    }
                    // 绘制节点背景
                    canvas.drawCircle(currentCenterX, centerY + nodeRadius, nodeRadius, activePaint);
                    // The halo is drawn after the active dot, with a radius 2dp larger, and only
                    // for the selected step.
                    if (j == selectIndex) {
                        canvas.drawCircle(currentCenterX, centerY + nodeRadius, nodeRadius + DisplayUnits.dpToPx(getContext(), 2), haloPaint);
                    }
                }
            } else if (i > selectIndex) {
                if (i == 0) {
                    int currentCenterX = (int) (nodeRadius / 2 + stepX * i + textBounds.get(0).width() / 2);
                    canvas.drawCircle(currentCenterX, centerY + nodeRadius, nodeRadius, inactivePaint);
                } else if (i == textBounds.size() - 1) {
                    int currentCenterX = (int) (nodeRadius / 2 + nodeRadius + stepX * i + textBounds.get(0).width() / 2);
                    canvas.drawCircle(currentCenterX, centerY + nodeRadius, nodeRadius, inactivePaint);
                } else {
                    int currentCenterX = (int) (nodeRadius + stepX * i + textBounds.get(0).width() / 2);
                    canvas.drawCircle(currentCenterX, centerY + nodeRadius, nodeRadius, inactivePaint);
                }

            }

        }
        // 绘制节点文字
        for (int i = 0; i < items.size(); i++) {
            int textWidth = textBounds.get(i).width();
            if (i == 0) {
                if (i == selectIndex) {
                    canvas.drawText(items.get(i), 0, textBounds.get(i).height(), activeTextPaint);
                } else if (i > selectIndex) {
                    canvas.drawText(items.get(i), 0, textBounds.get(i).height(), inactiveTextPaint);
                }
            } else if (i == items.size() - 1) {
                if (i == selectIndex) {
                    for (int j = 0; j <= i; j++) {
                        int currentTextX = 0;
                        if (j == 0) {
                            currentTextX = 0;
                            canvas.drawText(items.get(j), currentTextX, textBounds.get(j).height(), activeTextPaint);
                        } else if (j == i) {
                            // The last label is right-aligned, ending 0.5dp inside the view. Here
                            // textWidth belongs to item i, which equals j.
                            currentTextX = getWidth() - textWidth - DisplayUnits.dpToPx(getContext(), 0.5f);
                            canvas.drawText(items.get(j), currentTextX, textBounds.get(j).height(), activeTextPaint);
                        } else {
                            // Middle labels start at nodeRadius + stepX × j, so their left edge
                            // sits near the dot rather than being centred on it.
                            canvas.drawText(items.get(j), nodeRadius + stepX * j, textBounds.get(j).height(), activeTextPaint);
                        }

                    }
                } else if (i > selectIndex) {
                    int currentTextX = (int) (getWidth() - textWidth - DisplayUnits.dpToPx(getContext(), 0.5f));
                    canvas.drawText(items.get(i), currentTextX, textBounds.get(i).height(), inactiveTextPaint);
                }
            } else {
                if (i == selectIndex) {
                    for (int j = 0; j <= i; j++) {
                        if (j > 0) {
                            canvas.drawText(items.get(j), nodeRadius + stepX * j, textBounds.get(j).height(), activeTextPaint);
                        } else {
                            canvas.drawText(items.get(j), 0, textBounds.get(j).height(), activeTextPaint);
                        }
                    }
                } else if (i > selectIndex) {
                    canvas.drawText(items.get(i), nodeRadius + stepX * i, textBounds.get(i).height(), inactiveTextPaint);
                }
            }

        }
    }
}
