package com.quavatro.cyvozo.business.family.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 *     A LayoutManager for the RecyclerView which looks like a gallery.
 * </p>
 * <p>
 *     RecyclerView的LayoutManager实现，类似画廊效果。
 * </p>
 */

public class GalleryLayoutManger extends RecyclerView.LayoutManager {
    // The max number of view to arranged
    private final int maxLayoutCount = 100;
    // The distance to scroll for horizontal
    private int scrollOffset = 0;
    // Differ to scroll left and scroll right
    private static int DIRECTION_FORWARD = 2;
    private static int DIRECTION_BACKWARD = 1;
    // The width of item
    private int itemWidth = 0;
    // The height of item
    private int itemHeight = 0;
    // The spacing factor of each item
    private float spacingFactor = 0.5f;
    // The scaling factor of the children
    private float scaleFactor = 1f;
    // The left offset of the first item
    private int firstItemLeft = 0;
    // The top offset of the first item
    private int itemTop = 0;
    // Record the bounds of the attached view
    private SparseArray<Rect> itemRects = new SparseArray<>();
    // The visibility of the view
    private SparseBooleanArray itemVisibility = new SparseBooleanArray();

    // The current selected position
    private int selectedPosition = 0;
    // The last notified position
    private int lastNotifiedPosition = 0;

    // The scaling switch
    private boolean scaleEnabled = false;
    // The grayscale switch
    private boolean grayscaleEnabled = false;
    // The alpha switch
    private boolean alphaEnabled = false;
    // The initial state will be SCROLL_STATE_IDLE
    int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Only one animation drives scrollOffset at a time. A drag in scrollHorizontallyBy or a new
     * animateScrollTo cancels the running one first.
     */
    private ValueAnimator scrollAnimator;

    /**
     * recycler and lastState are stored at the end of the first onLayoutChildren. While they are
     * null, scrollToPosition and smoothScrollToPosition only record selectedPosition.
     * onAdapterChanged sets them back to null.
     */
    private RecyclerView.Recycler recycler;
    private RecyclerView.State lastState;

    private OnPositionChangedListener positionListener;

    /**
     * spacing defaults to -1, which the constructor treats as "not set".
     */
    public static class Builder {
        boolean scaleEnabled = false;
        boolean grayscaleEnabled = false;
        boolean alphaEnabled = false;
        float spacing = -1f;
        float scaleFactor = 1f;

        public Builder scaleEnabled(boolean value) {
            this.scaleEnabled = value;
            return this;
        }

        public Builder grayscaleEnabled(boolean value) {
            this.grayscaleEnabled = value;
            return this;
        }

        public Builder alphaEnabled(boolean value) {
            this.alphaEnabled = value;
            return this;
        }

        public Builder spacing(float value) {
            this.spacing = value;
            return this;
        }

        public Builder scaleFactor(float value) {
            this.scaleFactor = value;
            return this;
        }

        public GalleryLayoutManger build() {
            return new GalleryLayoutManger(scaleEnabled, grayscaleEnabled, alphaEnabled, spacing, scaleFactor);
        }
    }

    public GalleryLayoutManger(boolean scaleEnabled, boolean grayscaleEnabled,
                               boolean alphaEnabled, float spacingFactor, float scaleFactor) {
        this.scaleEnabled = scaleEnabled;
        this.grayscaleEnabled = grayscaleEnabled;
        this.alphaEnabled = alphaEnabled;
        // A negative spacing keeps the default 0.5, or 1.1 when scaling is enabled.
        if (spacingFactor >= 0) {
            this.spacingFactor = spacingFactor;
        } else {
            if (scaleEnabled) {
                this.spacingFactor = 1.1f;
            }
        }
        // A scaleFactor outside [0, 1] is ignored and stays 1.
        if (scaleFactor >= 0 && scaleFactor <= 1) {
            this.scaleFactor = scaleFactor;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing to lay out, only reset the scroll offset
        if (getItemCount() <= 0 || state.isPreLayout()) {
            scrollOffset = 0;
            return;
        }
        // All rects are rebuilt from the size of position 0, so every item is laid out at that
        // size.
        itemRects.clear();
        itemVisibility.clear();

        // Find the view for position 0
        View view = recycler.getViewForPosition(0);
        // Add the view
        addView(view);
        // Measure the view
        measureChildWithMargins(view, 0, 0);
        // Get the width of the view
        itemWidth = getDecoratedMeasuredWidth(view);
        // Get the height of the view
        itemHeight = getDecoratedMeasuredHeight(view);
        // Calculate the left offset of the view
        firstItemLeft = Math.round((getAvailableWidth() - itemWidth) * 1.0f / 2);
        // Calculate the top offset of the view
        itemTop = Math.round((getAvailableHeight() - itemHeight) * 1.0f / 2);

        // Each left is one spacing (itemWidth * spacingFactor) after the previous one. With a
        // width of 600 and a factor of 0.5, item 1 starts 300 after item 0 and overlaps it. Only
        // the first 100 rects are cached; getItemRect computes the rest.
        float left = firstItemLeft;
        for (int i = 0; i < (getItemCount()) && i < maxLayoutCount; i++) {
            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }
            rect.set(Math.round(left), itemTop, Math.round(left + itemWidth), itemTop + itemHeight);
            itemRects.put(i, rect);
            itemVisibility.put(i, false);
            left += getItemSpacing();
        }
        // The view for position 0 was attached only to measure it; it is scrapped before the real
        // layout.
        detachAndScrapAttachedViews(recycler);

        // This runs only on the first layout. It applies a position that was requested before the
        // first layout pass.
        if (this.recycler == null || this.lastState == null) {
            if (selectedPosition != 0) {
                scrollOffset = offsetForPosition(selectedPosition);
                updateSelectedPosition();
            }
        }

        layoutItems(recycler, state, DIRECTION_FORWARD);
        this.recycler = recycler;
        this.lastState = state;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (scrollAnimator != null && scrollAnimator.isRunning())
            scrollAnimator.cancel();
        // The offset is clamped to [0, getMaxScrollOffset()]. Returning the distance actually
        // consumed lets RecyclerView stop at either end.
        int willScroll = dx;
        int targetOffset = scrollOffset + willScroll;

        // Limit the distance to scroll
        if (targetOffset < 0) {
            willScroll = -scrollOffset;
        } else if (targetOffset > getMaxScrollOffset()) {
            willScroll = (int) (getMaxScrollOffset() - scrollOffset);
        }
        // Change the distance
        scrollOffset += willScroll;
        // The direction follows the requested dx, not the clamped distance.
        layoutItems(recycler, state, dx > 0 ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
        return willScroll;
    }

    /**
     * To lay out the view, and cache the view's visibility.
     * @param recycler
     * @param state
     * @param parentDirection
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, int parentDirection) {
        // Also skipped when no state has been stored yet.
        if (null == state || state.isPreLayout()) {
            return;
        }
        int index = 0;
        // bounds is the visible window in content coordinates, from scrollOffset to scrollOffset
        // plus the available width.
        int displayWidth = getAvailableWidth() + scrollOffset;
        Rect bounds = new Rect(scrollOffset, 0, displayWidth, getAvailableHeight());
        // Recycler views that out of bounds
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // After the loop, index holds the position of the last child examined. It becomes the
            // centre of the scan window below.
            index = getPosition(view);
            Rect visibleRect = getItemRect(index);
            if (!Rect.intersects(bounds, visibleRect)) {
                removeAndRecycleView(view, recycler);
                itemVisibility.delete(index);
                i--;
            } else {
                layoutChild(view, visibleRect);
                // Cache the real visibility
                itemVisibility.put(index, true);
            }
        }
        // Fall back to the selected position when the last child is at position 0
        if (index == 0) {
            index = selectedPosition;
        }
        // Limit the range around the index (at least zero, at most the item count)
        int startIndex = Math.max(index - maxLayoutCount / 2, 0);
        int endIndex = Math.min(index + maxLayoutCount / 2, getItemCount());
        for (int i = startIndex; i < endIndex; i++) {
            Rect rect = getItemRect(i);
            // Missing keys read false. The visibility check keeps an attached view from being
            // added twice.
            if (Rect.intersects(bounds, rect) && !itemVisibility.get(i)) {
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view, 0, 0);
                // Scrolling forward without the scale switch, add to the end of the children
                if (parentDirection != DIRECTION_BACKWARD && !scaleEnabled) {
                    addView(view);
                } else {
                    // Otherwise add to the start of the children
                    addView(view, 0);
                }
                layoutChild(view, rect);
                itemVisibility.put(i, true);
            }
        }
    }

    /**
     * Layout the child view with bounds and then do some transformation on it.
     * @param child
     * @param rect
     */
    private void layoutChild(View child, Rect rect) {
        // The content rect is shifted by scrollOffset into screen coordinates; top and bottom
        // never move.
        layoutDecorated(child,
                rect.left - scrollOffset,
                rect.top,
                rect.right - scrollOffset,
                rect.bottom);
        // 缩放的比例计算
        if (scaleEnabled) {
            // The scale is 1 at firstItemLeft and shrinks with horizontal distance from it.
            child.setScaleX(getItemScale(rect.left - scrollOffset));
            child.setScaleY(getItemScale(rect.left - scrollOffset));
        }
        if (alphaEnabled) {
            child.setAlpha(getItemAlpha(rect.left - scrollOffset));
        }
        if (grayscaleEnabled) {
            applyGrayscale(child, rect);
        }
    }

    /**
     * 从缓存中取出Rect
     * @param position
     * @return
     */
    private Rect getItemRect(int position) {
        // Rects computed here are not cached.
        Rect itemRect = itemRects.get(position);
        if (itemRect == null) {
            itemRect = new Rect();
            float itemLeft = firstItemLeft + (getItemSpacing()) * position;
            itemRect.set(Math.round(itemLeft), itemTop, Math.round(itemLeft + itemWidth), itemTop + itemHeight);
        }
        return itemRect;
    }

    private void applyGrayscale(View view, Rect rect) {
        float scale = getCenterScale(rect.left - scrollOffset);
        float grayscale = 1 - scale;
        // RGB is multiplied by scale and offset by 120 * (1 - scale). For example, a scale of 0.5
        // halves each channel and adds 60. At scale 1 the matrix is the identity.
        ColorMatrix cm = new ColorMatrix(new float[]{
                scale, 0, 0, 0, 120 * grayscale,
                0, scale, 0, 0, 120 * grayscale,
                0, 0, scale, 0, 120 * grayscale,
                0, 0, 0, 1, 250 * grayscale});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The paint's color filter applies to the whole view through this layer; the layer is
        // dropped again once the item is fully centred.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        if (scale >= 1) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Snap to the nearest item once the scroll becomes idle
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //回滚到中间位置
            snapToNearestItem();
        }
        // scrollState is recorded after the snap has started.
        scrollState = state;
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position > (getItemCount() - 1)) {
            return;
        }
        scrollOffset = offsetForPosition(position);
        if (recycler == null || lastState == null) {
            selectedPosition = position;
            return;
        }
        // If the target position bigger than the current position, scroll right
        layoutItems(recycler, lastState, position > selectedPosition ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
        // Update the selection position
        updateSelectedPosition();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // This is an absolute target offset, not a delta.
        int distance = offsetForPosition(position);
        // If the recycler is null, only set the position
        if (recycler == null || lastState == null) {
            selectedPosition = position;
        } else {
            animateScrollTo(scrollOffset, distance);
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Cached rects, positions and views belong to the old adapter. The next onLayoutChildren
        // behaves as a first layout.
        removeAllViews();
        recycler = null;
        lastState = null;
        scrollOffset = 0;
        selectedPosition = 0;
        lastNotifiedPosition = 0;
        itemVisibility.clear();
        itemRects.clear();
    }

    /**
     * @return Get the available width, remove the padding for left and right.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * @return Get the available height, remove the padding for top and bottom.
     */
    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * @return The max scroll offset.
     */
    private float getMaxScrollOffset() {
        // Example: 10 items with a spacing of 300 give 2700, which puts the last item at
        // firstItemLeft.
        return (getItemCount() - 1) * getItemSpacing();
    }

    /**
     * Scale the view with distance.
     * @param x
     * @return A factor for scale the view.
     */
    private float getItemScale(int x) {
        // Example: firstItemLeft 240, itemWidth 600, factor 0.5 gives a divisor of 1440. An item
        // one step away (x = 540) gets 1 - 300/1440 ≈ 0.79, times scaleFactor applied to the
        // fraction. The result is clamped to [0, 1].
        float d = 1.0f - 1.0f * Math.abs(x - firstItemLeft) / Math.abs(firstItemLeft + itemWidth / spacingFactor) * scaleFactor;
        if (d < 0) {
            d = 0;
        } else if (d > 1) {
            d = 1;
        }
        return d;
    }

    /**
     * Scaling the view according to the position of the view, the closer to the middle, the larger.
     * @param x
     * @return A factor for scale the view.
     */
    private float getCenterScale(int x) {
        // d is the distance between the item centre and the viewport centre, using integer halves.
        float d = Math.abs(x + itemWidth / 2 - getAvailableWidth() / 2);
        float scale = 1 - d * 1.0f / ((getAvailableWidth() / 2));
        if (scale < 0.1) {
            scale = 0.1f;
        } else if (scale > 1) {
            scale = 1;
        }
        // After clamping to [0.1, 1], the power 0.8 softens the falloff; for example 0.5 becomes
        // about 0.57.
        double mScale = Math.pow(scale, 0.8);
        return (float) mScale;
    }

    /**
     * Change the alpha of view by distance.
     * @param x
     * @return A factor for alpha the view
     */
    private float getItemAlpha(int x) {
        // This is the same curve as getItemScale without scaleFactor, floored at 0.3 so side items
        // never vanish.
        float d = 1.0f - 1.0f * Math.abs(x - firstItemLeft) / Math.abs(firstItemLeft + itemWidth / spacingFactor);
        if (d < 0.3f) {
            d = 0.3f;
        } else if (d > 1) {
            d = 1;
        }
        return d;
    }

    /**
     * To get the distance form first view to target position.
     * @param position
     * @return
     */
    private int offsetForPosition(int position) {
        // Example: position 3 with a spacing of 300 gives 900.
        return Math.round(position * getItemSpacing());
    }

    /**
     * Snap to the nearest item for a rebound animation, and calculate which one is nearest.
     */
    private void snapToNearestItem() {
        // The position rounds up only when the remainder exceeds half a spacing. With a spacing of
        // 300, offset 1000 snaps to 900 and offset 1100 snaps to 1200.
        int position = (int) (1.0f * scrollOffset / getItemSpacing());
        double itemPoint = scrollOffset % getItemSpacing();

        double trigger = getItemSpacing() * 0.5;
        if (itemPoint > trigger) {
            position += 1;
        }
        int nearestPosition = (int) (position * getItemSpacing());
        animateScrollTo(scrollOffset, nearestPosition);
        // selectedPosition is set at once, but the listener is only notified when the animation
        // ends.
        selectedPosition = Math.round(1.0f * nearestPosition / getItemSpacing());
    }

    /**
     * Calculate the scroll direction and execute the animation
     * @param from
     * @param to
     */
    private void animateScrollTo(int from, int to) {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.removeAllListeners();
        }
        // The direction is fixed for the whole animation.
        int layoutDirection = from < to ? DIRECTION_FORWARD : DIRECTION_BACKWARD;
        scrollAnimator = ValueAnimator.ofFloat(from, to);
        scrollAnimator.setDuration(500);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rounds the animated value into scrollOffset and lays out again using
                // the stored recycler and state.
                scrollOffset = Math.round((float) animation.getAnimatedValue());
                layoutItems(recycler,
                        lastState, layoutDirection);
            }
        });
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateSelectedPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scrollAnimator.start();
    }

    private float getItemSpacing() {
        // This is the distance between the lefts of neighbouring items. It is 0 until the first
        // layout measures an item.
        return itemWidth * spacingFactor;
    }

    /**
     * The current selected position notify to listener.
     */
    private void updateSelectedPosition() {
        // The position is rounded to the nearest item. The listener fires only when it differs
        // from the last notified value, and lastNotifiedPosition is updated either way.
        selectedPosition = Math.round(scrollOffset / getItemSpacing());
        if (positionListener != null && selectedPosition != lastNotifiedPosition) {
            positionListener.onPositionChanged(selectedPosition);
        }
        lastNotifiedPosition = selectedPosition;
    }

    public int getFirstVisiblePosition() {
        // The walk goes left from the current position to the first item that no longer intersects
        // the display. It returns 0 when every earlier item is visible.
        int displayLeft = scrollOffset;
        int displayRight = displayLeft + getAvailableWidth();
        Rect displayRect = new Rect(displayLeft, 0, displayRight, getAvailableHeight());
        for (int i = getCurrentPosition() - 1; i >= 0; i--) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(displayRect, rect)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Get current position.
     * @return
     */
    public int getCurrentPosition() {
        // This uses the same rounding rule as snapToNearestItem; the remainder is truncated before
        // the comparison.
        int position = (int) (scrollOffset / getItemSpacing());
        if ((int) (scrollOffset % getItemSpacing()) > getItemSpacing() * 0.5f) {
            position += 1;
        }
        return position;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.positionListener = listener;
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

}
