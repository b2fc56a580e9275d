/*
 * Draws one bitmap tiled down the view and, once started, moves it up and down by speed on each
 * frame, turning back at the top and bottom ends. The source bitmap comes from the ParallaxView
 * attributes through the static, replaceable bitmapLoader; viewHeight comes from the first global
 * layout or setViewHeight and sets where the lower turning point falls. Each frame while running,
 * onDraw paints, updates offset and posts the next invalidate, so the motion needs no timer.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavatro.cyvozo.base.ui.R;

import java.util.Collections;
import java.util.List;

public class ScrollingImageView extends View{

    public interface BitmapLoader{
        Bitmap loadBitmap(Context context, int resId);
    }

    /**
     * Used by every later loadSource call in every instance.
     */
    public static BitmapLoader bitmapLoader = new BitmapLoader() {
        @Override
        public Bitmap loadBitmap(Context context, int resId) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    };

    private List<Bitmap> bitmaps;
    private int[] frameOrder;
    private int currentIndex = 0;
    private int srcResId;
    private float speed;
    private int bitmapHeight = 0;
    private int viewHeight = 0;
    // set to true once scrolling has been started
    private boolean stopped;
    private Rect clipBounds = new Rect();
    private float offset = 0;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            viewHeight = getMeasuredHeight();
            // Removed after the first layout so the height is captured once.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    public ScrollingImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int initialState;
        try {
            initialState = typedArray.getInt(R.styleable.ParallaxView_initialState, 0);
            // getDimension returns pixels, so the default of 10 means 10 px per frame.
            speed = typedArray.getDimension(R.styleable.ParallaxView_speed, 10);
            srcResId = typedArray.getResourceId(R.styleable.ParallaxView_src, 0);
            loadSource(srcResId);
        }finally {
            typedArray.recycle();
        }

        // An initialState of 0, the default, starts scrolling right away.
        if (initialState == 0){
            start();
        }
    }

    private void loadSource(int resId) {
        Bitmap bitmap = bitmapLoader.loadBitmap(getContext(), resId);
        if (bitmap != null) {
            bitmaps = Collections.singletonList(bitmap);
            frameOrder = new int[] {
                    0,
            };
            bitmapHeight = bitmaps.get(0).getHeight();
        } else {
            // With no bitmap the list is empty and onDraw returns before drawing.
            bitmaps = Collections.emptyList();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (viewHeight == 0) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (canvas == null || bitmaps.isEmpty()){
            return;
        }
        canvas.getClipBounds(clipBounds);
        // Wraps offset back by whole bitmap heights; with the single frame loaded here
        // currentIndex stays 0.
        while (offset <= -getBitmap(currentIndex).getHeight()){
            offset += getBitmap(currentIndex).getHeight();
            currentIndex = (currentIndex + 1) % frameOrder.length;
        }
        int index;
        float y;
        // Draws copies from offset downward until the clip height is covered.
        for (index = 0, y = offset; y < clipBounds.height(); index++){
            final Bitmap bitmap = getBitmap((currentIndex + index) % frameOrder.length);
            final int bitmapHeight = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, y, null);
            y += bitmapHeight;
        }
        float tempOffset = Math.abs(offset) + Math.abs(speed) + viewHeight;
        // Turns at the bottom: with bitmapHeight 2000, viewHeight 800 and speed 10, offset -1190
        // gives 1190 + 10 + 800 = 2000, so speed becomes -10 and offset starts rising.
        if (tempOffset >= bitmapHeight) {
            speed = -speed;
        }
        // Turns at the top: while moving back (speed negative), once offset is within one step of
        // 0 speed flips positive again.
        if (offset + Math.abs(speed) > 0 && speed < 0){
            Log.d("ScrollingImageView", "onDraw speed 反转 2");
            speed = -speed;
        }
        if (stopped && speed != 0){
            // Positive speed lowers offset, sliding the image up.
            if(speed > 0) {
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
                offset -= Math.abs(speed);
            }
            else {
                offset += Math.abs(speed);
                Log.d("ScrollingImageView", "onDraw offset 2:" + offset);
            }
            if(Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }

    }

    private Bitmap getBitmap(int index){
        return bitmaps.get(frameOrder[index]);
    }

    public void setSrcByResId(int resId){
        // The source cannot change once scrolling has started.
        if (stopped) return;
        this.srcResId = resId;
        loadSource(srcResId);
    }

    public void setViewHeight(int height){
        this.viewHeight = height;
    }

    public void setSpeed(float speed){
        this.speed = speed;
        // Only requests a redraw while running; otherwise the new speed takes effect when start is
        // called.
        if(stopped){
            if(Build.VERSION.SDK_INT >= 16){
                postInvalidateOnAnimation();
            }
            else{
                postInvalidate();
            }
        }
    }

    public void start(){
        if(stopped){
            return;
        }
        stopped = true;
        if(Build.VERSION.SDK_INT >= 16) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

}
