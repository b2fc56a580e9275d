/*
 * Button that centres its text and compound drawable together. A top drawable is centred
 * vertically by setting padding in onLayout. A left or right drawable is centred horizontally by
 * setting padding, and for a right drawable also a canvas shift, in onDraw just before the text is
 * drawn. The checks run in order left, then right, so a left drawable wins if both are set.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算padding，使顶部drawable与文字整体垂直居中
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 检测到存在drawable[1] 时
        // 获取图片
        Drawable drawable = getCompoundDrawables()[1];
		/*
		 * 跟据padding = （getHeight() - (textHeight + iconHeight + drawablePadding))/2
		 * 计算padding
		 */
        if (drawable != null) {
            // 获取文字
            Paint paint = getPaint();
            Paint.FontMetrics fms = paint.getFontMetrics();
            // ascent is negative, so descent - ascent is the full line height, rounded up.
            double textHeight = Math.ceil((fms.descent - fms.ascent)); // 获取文字高度，取大值
            double iconHeight = drawable.getIntrinsicHeight(); // 获取图片高度
            double mPaddingSpace = getCompoundDrawablePadding(); // 文字与图片间距
            float fixTextHeight = (float) (textHeight + iconHeight + mPaddingSpace); // 字体 + 图片 +
            // 间距的高度
            // 重新设置控件padding，使文字居于中间
            setPadding(0, (int) (getHeight() - fixTextHeight) / 2, 0, (int) (getHeight() - fixTextHeight) / 2);

        }
    }

    /**
     * 绘制文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            Drawable rightDrawable = drawables[2];
            if (leftDrawable != null) {
                Paint paint = this.getPaint();
                String text = getText().toString();
                float textWidth = paint.measureText(text);
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = leftDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300 with text 100, icon 40 and padding 10 gives a body of 150, so
                // each side gets 75 and the icon-plus-text block sits in the middle.
                setPadding((int) (getWidth() - bodyWidth) / 2, 0, (int) (getWidth() - bodyWidth) / 2, 0);
            } else if (rightDrawable != null) {
                Paint paint = this.getPaint();
                String text = getText().toString();
                float textWidth = paint.measureText(text);
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = rightDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // All 150 px of slack goes to the right padding, which packs the content to the
                // left. The canvas is then shifted by half the slack, 75 px, so the block is drawn
                // centred.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // Runs after the padding and translation above so the text is drawn with them applied.
        super.onDraw(canvas);
    }
}
