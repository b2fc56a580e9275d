package com.quavatro.cyvozo.common.widget.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems items of its adapter with the current one in the
 * middle between two lines. Dragging moves the items; on release the nearest item snaps to the
 * middle, and a fling runs on for a few items. Every change of the current item, while dragging
 * too, is told to the changing listeners. Unless cyclic, the wheel stops at the first and the last
 * item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /** How far the items are moved from their resting place, in pixels (positive is down). */
    private int scrollingOffset = 0;
    private int itemHeight = 0;

    private final LinearLayout itemsLayout;
    private final List<View> cachedViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        cachedViews.clear();
        itemsLayout.removeAllViews();
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index the current item; animated, the items scroll there. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (animated && itemHeight > 0 && index != currentItem) {
            animateBy((currentItem - index) * itemHeight);
            return;
        }
        stopAnimation();
        scrollingOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (getItemsCount() > 0) {
            View first = viewAdapter.getItem(0, null, itemsLayout);
            if (first != null) {
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = first.getMeasuredHeight();
            }
        }
        int minimum = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        itemHeight = Math.max(height, minimum);
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (100 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** Fills the items layout with the items from first to first + count - 1. */
    private void buildItems(int first, int count) {
        itemsLayout.removeAllViews();
        int total = getItemsCount();
        for (int i = 0; i < count; i++) {
            int index = first + i;
            View convert = i < cachedViews.size() ? cachedViews.get(i) : null;
            View view = null;
            if (total > 0 && (cyclic || (index >= 0 && index < total))) {
                int real = ((index % total) + total) % total;
                view = viewAdapter.getItem(real, convert, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
            } else if (i < cachedViews.size()) {
                cachedViews.set(i, view);
            } else {
                cachedViews.add(view);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        int height = itemHeight();
        int half = visibleItems / 2;
        int first = currentItem - half - 1;
        int count = visibleItems + 2;
        buildItems(first, count);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height * count, MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, height * count);

        float centerY = getHeight() / 2f;
        float top = centerY - height / 2f - (half + 1) * height + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
        canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animator == null) {
            snap();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    /** Moves the items by delta pixels, stepping the current item as the middle is crossed. */
    private void scrollBy(int delta) {
        int height = itemHeight();
        int count = getItemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        while (scrollingOffset > height / 2) {
            if (!cyclic && currentItem <= 0) {
                scrollingOffset = Math.min(scrollingOffset, height / 2);
                break;
            }
            scrollingOffset -= height;
            changeCurrent(cyclic ? (currentItem - 1 + count) % count : currentItem - 1);
        }
        while (scrollingOffset < -height / 2) {
            if (!cyclic && currentItem >= count - 1) {
                scrollingOffset = Math.max(scrollingOffset, -height / 2);
                break;
            }
            scrollingOffset += height;
            changeCurrent(cyclic ? (currentItem + 1) % count : currentItem + 1);
        }
        invalidate();
    }

    private void fling(float velocityY) {
        int height = itemHeight();
        if (height == 0) {
            return;
        }
        // About a quarter second of the fling's speed, rounded to whole items.
        int items = Math.round(velocityY / 4f / height);
        animateBy(items * height - scrollingOffset);
    }

    private void snap() {
        if (scrollingOffset != 0) {
            animateBy(-scrollingOffset);
        }
    }

    private void animateBy(final int distance) {
        stopAnimation();
        if (distance == 0) {
            return;
        }
        final int[] done = {0};
        animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(Math.min(600, 150 + Math.abs(distance) / 2));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollBy(value - done[0]);
                done[0] = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                    if (scrollingOffset != 0) {
                        snap();
                    }
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
