/*
 * A layer that starts hidden and hides itself again when a touch goes down above its first child,
 * such as a tap on the empty space over the emoji wall.
 */
package com.quavatro.cyvozo.wall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.TouchableLayer;

/**
 * Emoji 容器层，点击第一个子 View 上方区域时隐藏
 */
public class EmojiWallControl extends FrameLayout implements TouchableLayer {

    public EmojiWallControl(Context context) {
        super(context);

        initView();
    }

    public EmojiWallControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public EmojiWallControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View topView = this.getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only touches that no child consumed reach here; a down with y less than the first
            // child's top lies above it. With no child, the layer never hides itself.
            if (topView != null && topView.getTop() > event.getY()) {
                hide();
            }
            // Every down is consumed, even one below the child's top, so it doesn't reach views
            // beneath and the rest of the gesture comes to this layer.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void hide() {
        this.setVisibility(GONE);
    }
}
