/*
 * Draws a line after each child of a linear list, using the theme's listDivider drawable, and
 * reserves room for it below each item or to its right. onDraw and getItemOffsets both call
 * loadDefaults first; it creates a default Builder and reads the drawable only when they are still
 * null, so later calls reuse them. The Builder carries the options: tint colour and style, left
 * and right insets, and extra spacing. The int orientation field, compared with
 * LinearLayoutManager.VERTICAL, picks the vertical or horizontal path.
 */
package com.quavatro.cyvozo.base.ui.recycleview.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  RecyclerView DividerItemDecoration 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-entry array, so the listDivider drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Any value other than LinearLayoutManager.VERTICAL takes the horizontal drawing and offset
     * path.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Used without a null check in drawing and offsets. When unset, this field and builder are
     * filled from the list's theme before the first draw or layout.
     */
    private Drawable divider;

    /**
     * 使用 DividerItemDecoration 的构建者模式创建分割线
     *
     */
    protected DividerItemDecoration.Builder builder;

    /**
     * 分割线样式构造器
     */


    public static class Builder {

        /**
         * Applied only when colorStyle is CUSTOM, and then only to vertical lists.
         */
        protected int color = Color.BLACK;
        /**
         * Added to the divider's intrinsic size in getItemOffsets, so items can sit further apart
         * than the drawn line is thick.
         */
        protected int extraSpace;
        protected DividerItemDecoration.Builder.Orientation orientation = DividerItemDecoration.Builder.Orientation.VERTICAL;
        protected DividerItemDecoration.Builder.ColorStyle colorStyle = DividerItemDecoration.Builder.ColorStyle.DEFAULT;
        /**
         * Insets shorten only the lines drawn by drawVertical; drawHorizontal does not read them.
         */
        protected int leftInset;
        protected int rightInset;
        protected Context context;

        public enum Orientation {
            VERTICAL,
            HORIZONTAL
        }

        public enum ColorStyle {
            /**
             * 默认颜色
             */
            DEFAULT,
            /**
             * 自定义颜色
             */
            CUSTOM
        }

        public Builder(@NonNull Context context) {
            this.context = context;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        loadDefaults(parent);
        int orientation = this.orientation;
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }



    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left;
        int right;
        int top;
        int bottom;
        // With 16 pixels of padding and a leftInset of 24, the line starts 40 pixels from the
        // list's left edge.
        left = parent.getPaddingLeft() + builder.leftInset;
        right = parent.getWidth() - parent.getPaddingRight() - builder.rightInset;

        if (builder.colorStyle == DividerItemDecoration.Builder.ColorStyle.CUSTOM) {
            // SRC_IN keeps the drawable's shape and replaces its colour with builder.color; the
            // filter stays set on the shared drawable after this call.
            divider.setColorFilter(builder.color, PorterDuff.Mode.SRC_IN);
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height, which is the space getItemOffsets reserves.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left;
        int right;
        int top;
        int bottom;
        top = parent.getPaddingTop();
        bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            left = child.getRight() + params.rightMargin;
            right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        loadDefaults(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // With an intrinsic height of 2 and extraSpace of 8, each item gets 10 pixels below it
            // and none on the other sides.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + builder.extraSpace);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth() + builder.extraSpace, 0);
        }
    }

    private void loadDefaults(RecyclerView parent) {
        // Runs on every draw and every offset pass, but each field is filled only once, on the
        // first pass that finds it null.
        if (builder == null) {
            builder = new DividerItemDecoration.Builder(parent.getContext());
        }
        if (divider == null) {
            // The attributes come from the list's own context, so the divider follows that
            // context's theme; recycle releases the TypedArray once the drawable is read.
            final TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
    }
}
