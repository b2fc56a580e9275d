/*
 * Lets the user pull down on a scroll view that sits at its top to enlarge the pager child, then
 * springs the child back on release. onFinishInflate finds the pager, onTouchEvent turns the
 * vertical drag into a size ratio, and applyRatio resizes the pager and passes each ratio to the
 * optional listener. The drag state is held in touchStartY, dragging and the two baseline sizes.
 * The baselines are captured when a drag starts and are reused by the release animation.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

public class AlbumScrollVIew extends NestedScrollView {

    private View viewPager;
    /**
     * -1 means no start point is recorded yet, so a move that arrives without a recorded down uses
     * its own Y as the start.
     */
    private int touchStartY = -1;
    private int originalHeight;
    private int originalWidth;
    private boolean dragging = false;
    /**
     * Receives every ratio that is applied, both while dragging and during the spring-back.
     */
    private OnRatioChangedListener listener;

    public AlbumScrollVIew(@NonNull Context context) {
        this(context, null);
    }

    public AlbumScrollVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumScrollVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // applyRatio and the release animation both resize this child.
        viewPager = findViewById(R.id.user_home_viewpager_default);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                // 自身内部有滚动行为时，只允许自身处理滚动事件
                if (getScrollY() != 0) {
                    return super.onTouchEvent(event);
                }

                if (touchStartY == -1) {
                    touchStartY = eventY;
                }

                // A positive value means the finger has moved down from the start point.
                int dragDistance = eventY - touchStartY;

                // 开始拖动之前未发生向下滑动，
                if (!dragging) {
                    // 未向下拖动，交由上层去处理
                    if (dragDistance <= 0) {
                        return super.onTouchEvent(event);
                    }

                    // 之前未开始拖动，并且此时又发生了向下滑动，开始拖动
                    dragging = true;
                    // Both baselines are read from the display's pixel width, and the release
                    // animation divides by originalWidth to find its starting scale.
                    originalWidth = ApplicationContextHolder.getDisplayMetrics().widthPixels;
                    originalHeight = ApplicationContextHolder.getDisplayMetrics().widthPixels;
                }

                if (dragging && dragDistance > 0) {
                    // Half of the finger travel is added to the height: with a 1080 px baseline, a
                    // 200 px drag gives (1080 + 100) / 1080 ≈ 1.093, and the 1.3 cap is reached at
                    // a 648 px drag.
                    float ratio = ((float) ((int) (originalHeight + dragDistance * 0.5f))) / originalHeight;
                    if (ratio > 1.3f) {
                        ratio = 1.3f;
                    }
                    applyRatio(ratio);
                    // Consuming the event here keeps the scroll view from scrolling while the
                    // pager is stretched.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果正在拖动中
                if (dragging) {
                    dragging = false;
                    touchStartY = -1;
                    // Starts from the pager's current scale, read from its layout width, and eases
                    // back to 1 over 300 ms.
                    ValueAnimator animator = ValueAnimator.ofFloat(viewPager.getLayoutParams().width * 1.0f / originalWidth, 1f).setDuration(300);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (float) animation.getAnimatedValue();
                            applyRatio(ratio);
                        }
                    });
                    animator.start();
                }
                break;
        }
        // Up, cancel and non-drag moves still reach NestedScrollView, so its normal scrolling
        // keeps working.
        return super.onTouchEvent(event);
    }

    private void applyRatio(float ratio) {
        if (listener != null) listener.onRatioChanged(ratio);
        // The cast requires the pager's parent to give it MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) viewPager.getLayoutParams();
        lp.width = (int) (originalWidth * ratio);
        lp.height = (int) (originalHeight * ratio);
        viewPager.requestLayout();
    }

    public void setOnRatioChangedListener(OnRatioChangedListener listener) {
        this.listener = listener;
    }


    public interface OnRatioChangedListener {
        void onRatioChanged(float ratio);
    }
}
