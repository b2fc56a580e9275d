/*
 * Places RecyclerView children from a single float scrollOffset: item i is centered when the
 * offset equals i times the item size. fill() lays out every slot within visibleCount of that
 * center. It wraps slots through normalize() in circular mode and clamps them otherwise. One
 * measured item size is used to space all items. Scrolls move scrollOffset, clamped to
 * 0..(count-1)*size when the list is not circular, and then refill. Each fill reports a changed
 * center position to the selection listeners. A position requested before the first measure waits
 * in pendingPosition until onLayoutChildren.
 */
package com.quavatro.cyvozo.business.main.home.ui.view.carousel;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.CarouselItemTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out items of equal size along one axis with the selected item in the middle of the
 * RecyclerView and visibleCount items on each side of it. With circleLayout the list wraps
 * around, so the item after the last one is the first again. The item transformer gives each
 * child its scale and translation from its distance to the center, in items.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Gives a child its transformation from its offset to the center, in items (0 for the
     * centered item, negative before it), and the orientation of the layout manager.
     */
    public interface GiftWishUploadImageAdapter {
        /**
         * Called for every laid-out child on each fill. Returning null resets the child's scale to
         * 1 and its translation to 0.
         */
        CarouselItemTransformation cancel(@NonNull View child, float offset, int orientation);
    }

    public interface OnItemSelectionListener {
        /**
         * Called with the adapter position of the item that has come to the center, or -1 when
         * the adapter is empty.
         */
        void onItemSelected(int position);
    }

    private final int orientation;
    private final boolean circleLayout;
    private int visibleCount = 2;
    @Nullable
    private GiftWishUploadImageAdapter itemTransformer;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnItemSelectionListener> selectionListeners = new ArrayList<>();

    /** Scroll distance in pixels; item i is centered when it equals i * itemSize. */
    private float scrollOffset;
    /**
     * Size of adapter item 0, measured with decorations. 0 means not measured yet, and then fill
     * lays out nothing.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Adapter item count from the last layout or scroll pass; normalize and clampOffset rely on
     * it.
     */
    private int itemCount;
    /**
     * Position asked for by scrollToPosition before the item size was known. onLayoutChildren
     * applies it and clears it.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Last position sent to listeners, so notifySelection fires only on a change. It starts at -1,
     * so an empty first layout sends nothing.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Number of items laid out on each side of the centered one.
     */
    public void setVisibleCount(int visibleCount) {
        // Zero is allowed: fill then lays out from the floor to the ceil of the center. That is
        // one item when an item is centered and two mid-scroll.
        if (visibleCount < 0) {
            throw new IllegalArgumentException("visibleCount must not be negative");
        }
        this.visibleCount = visibleCount;
        requestLayout();
    }

    public void setItemTransformer(@Nullable GiftWishUploadImageAdapter itemTransformer) {
        this.itemTransformer = itemTransformer;
        requestLayout();
    }

    public void addOnItemSelectionListener(@NonNull OnItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * Adapter position of the item nearest to the center, or -1 when there are no items.
     */
    public int INotificationSideChannel() {
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        int size = itemSize();
        // Rounds the offset to the nearest whole item, then wraps or clamps it. Example: size 100
        // and offset 250 give Math.round(2.5) = 3.
        int position = size == 0 ? 0 : Math.round(scrollOffset / size);
        return normalize(position);
    }

    /**
     * Pixels to scroll (along the orientation) to bring the nearest item exactly to the center.
     */
    public int getOffsetToCenter() {
        int size = itemSize();
        if (size == 0) {
            return 0;
        }
        // Example: size 100 and offset 230 give nearest 200 and return -30, the scroll back to
        // item 2.
        float nearest = Math.round(scrollOffset / size) * (float) size;
        return Math.round(nearest - scrollOffset);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Without children there is nothing to drag, so scrolling is refused until the first fill.
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The count is refreshed here because adapter changes arrive through layout.
        itemCount = state.getItemCount();
        if (itemCount == 0) {
            // An empty adapter drops all views and resets the offset. notifySelection then reports
            // -1 if an item was selected before.
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            notifySelection();
            return;
        }
        // Only adapter position 0 is measured, and it is remeasured when the structure changes.
        // Other items are centered by their own measured size but spaced by this one.
        if (itemWidth == 0 || itemHeight == 0 || state.didStructureChange()) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            // The measuring view goes back to the recycler, since fill lays everything out afresh.
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // Example: pendingPosition 7 with 5 items clamps to 4, so the offset becomes 4 * size.
            // This clamp applies in circular mode too.
            scrollOffset = (float) Math.min(Math.max(pendingPosition, 0), itemCount - 1) * itemSize();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Keeps the offset in range after the item count shrank; circular mode leaves it as it is.
        scrollOffset = clampOffset(scrollOffset);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The count is read again because the adapter may have changed since the last layout.
        itemCount = state.getItemCount();
        if (getChildCount() == 0 || delta == 0 || itemCount == 0) {
            return 0;
        }
        // consumed falls short of delta when the clamp hits an end, which tells RecyclerView the
        // list stopped there. Example: offset 380, max 400 and delta 50 yield 20.
        float target = clampOffset(scrollOffset + delta);
        int consumed = Math.round(target - scrollOffset);
        scrollOffset = target;
        if (circleLayout) {
            // Keeps the offset within one turn so it never grows without bound.
            float turn = (float) itemCount * itemSize();
            if (turn > 0) {
                // Example: 5 items of 100 give a turn of 500. An offset of -30 stays -30 after %,
                // then becomes 470, which still rounds to item 0 after normalize.
                scrollOffset = scrollOffset % turn;
                if (scrollOffset < 0) {
                    scrollOffset += turn;
                }
            }
        }
        fill(recycler);
        // Circular lists have no end, so they report the whole delta as consumed.
        return circleLayout ? delta : consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Negative positions are ignored. A position past the end is clamped by clampOffset at the
        // next layout, or wrapped by normalize in circular mode.
        if (position < 0) {
            return;
        }
        if (itemSize() == 0) {
            // Before the first measure the offset can't be computed, so the position waits for
            // onLayoutChildren.
            pendingPosition = position;
        } else {
            scrollOffset = (float) position * itemSize();
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int size = itemSize();
        // Without a size or without items, the list jumps at once instead of animating.
        if (size == 0 || state.getItemCount() == 0) {
            scrollToPosition(position);
            return;
        }
        int count = state.getItemCount();
        float current = scrollOffset / size;
        float diff = position - current;
        if (circleLayout) {
            // Takes the shorter way round.
            diff = diff % count;
            if (diff > count / 2f) {
                diff -= count;
            } else if (diff < -count / 2f) {
                diff += count;
            }
        }
        // The pixel distance goes to RecyclerView.smoothScrollBy, which ends in scrollBy and so in
        // this manager's clamping and wrapping.
        int pixels = Math.round(diff * size);
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(pixels, 0);
        } else {
            recyclerView.smoothScrollBy(0, pixels);
        }
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int size = itemSize();
        // Gives only a sign, -1, 0 or 1 along the orientation, from the target compared with the
        // current center in items.
        float direction = size == 0 ? 0 : Math.signum(targetPosition - scrollOffset / size);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // All attached views are scrapped first, so each pass rebuilds the whole set, reusing
        // views from scrap.
        detachAndScrapAttachedViews(recycler);
        int size = itemSize();
        if (size == 0) {
            return;
        }
        float center = scrollOffset / size;
        // Example: center 2.4 and visibleCount 2 give slots 0 to 5.
        int first = (int) Math.floor(center) - visibleCount;
        int last = (int) Math.ceil(center) + visibleCount;
        // Outside circular mode the slots are cut to real positions. In circular mode they may run
        // negative or past the end, and normalize maps them back.
        if (!circleLayout) {
            first = Math.max(first, 0);
            last = Math.min(last, itemCount - 1);
        }

        // Nearest first, so that in a short circular list each adapter position keeps the place
        // nearest to the center.
        List<Integer> slots = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            slots.add(i);
        }
        final float c = center;
        java.util.Collections.sort(slots, (a, b) -> Float.compare(Math.abs(a - c), Math.abs(b - c)));
        // Keeps one slot per adapter position, because a view can be placed only once. Example: 3
        // items, center 0 and slots -2 to 2 sort to 0, -1, 1, -2, 2, and only 0, -1 and 1 are
        // kept.
        List<Integer> used = new ArrayList<>();
        List<Integer> placed = new ArrayList<>();
        for (int slot : slots) {
            int position = normalize(slot);
            if (!used.contains(position)) {
                used.add(position);
                placed.add(slot);
            }
        }

        // The farthest are added first, so the centered item is drawn on top.
        int parentCenterX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Both centers lie inside the padding. Each child is centered on them and then moved by
        // its offset times the item size.
        int parentCenterY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int k = placed.size() - 1; k >= 0; k--) {
            int slot = placed.get(k);
            // Example: center 2.4 gives slot 3 an offset of 0.6, so the child shifts 0.6 *
            // itemWidth pixels.
            float offset = slot - center;
            View child = recycler.getViewForPosition(normalize(slot));
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int left = parentCenterX - width / 2;
            int top = parentCenterY - height / 2;
            if (orientation == HORIZONTAL) {
                left += Math.round(offset * itemWidth);
            } else {
                top += Math.round(offset * itemHeight);
            }
            layoutDecorated(child, left, top, left + width, top + height);

            // Transformations are set as view properties after layout, so they change drawing but
            // not the laid-out bounds.
            CarouselItemTransformation transformation = itemTransformer == null ? null : itemTransformer.cancel(child, offset, orientation);
            if (transformation == null) {
                child.setScaleX(1f);
                child.setScaleY(1f);
                child.setTranslationX(0f);
                child.setTranslationY(0f);
            } else {
                child.setScaleX(transformation.scaleX);
                child.setScaleY(transformation.scaleY);
                child.setTranslationX(transformation.translationX);
                child.setTranslationY(transformation.translationY);
            }
        }

        // Views still in scrap were not needed in this pass. The list is copied first because
        // removing a view also takes it out of scrap.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        // Selection is checked after every fill, so scrolling through items reports each new
        // center.
        notifySelection();
    }

    private void notifySelection() {
        int position = INotificationSideChannel();
        if (position != selectedPosition) {
            selectedPosition = position;
            // Iterates over a copy, so a listener may add listeners during the callback.
            for (OnItemSelectionListener listener : new ArrayList<>(selectionListeners)) {
                listener.onItemSelected(position);
            }
        }
    }

    private float clampOffset(float offset) {
        // Circular offsets are never clamped, and with no items there is no range to clamp to.
        if (circleLayout || itemCount == 0) {
            return offset;
        }
        // Example: 5 items of 100 give the range 0 to 400.
        float max = (float) (itemCount - 1) * itemSize();
        return Math.max(0f, Math.min(offset, max));
    }

    private int normalize(int position) {
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        if (circleLayout) {
            // Java's % keeps the sign, so -1 % 5 is -1, which becomes 4.
            int p = position % itemCount;
            return p < 0 ? p + itemCount : p;
        }
        // Outside circular mode, positions clamp to the ends instead of wrapping.
        return Math.max(0, Math.min(position, itemCount - 1));
    }

    private int itemSize() {
        return orientation == HORIZONTAL ? itemWidth : itemHeight;
    }
}
