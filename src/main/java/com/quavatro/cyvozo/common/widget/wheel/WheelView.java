/*
 * Draws the adapter's items itself, with no child views: each frame it places the rows around
 * currentItem, shifted by scrollingOffset, reusing one item view per drawn row. Finger moves and
 * the steps of a Scroller both go through doScroll, which turns each whole item height of offset
 * into a change of currentItem and tells the listeners. A fling or an animated setCurrentItem runs
 * as scrollStep posted again until the Scroller stops; then justify starts a short scroll that
 * leaves the offset at 0, so the wheel rests on an item.
 */
package com.quavatro.cyvozo.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of its adapter in a column, the current one in the middle
 * between two lines. Dragging and flinging scroll it, and it always comes to rest on an item;
 * every change of the current item reaches the changing listeners.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds of each startScroll move: animated item changes and the settle onto an item.
     */
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * 0 until first needed, then kept for the wheel's life; a new adapter does not remeasure it.
     */
    private int itemHeight = 0;
    private boolean cyclic = false;

    /** Pixels the items are moved from their rest position (positive: moved down). */
    private int scrollingOffset = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * Only handed to the adapter as the parent for item views; it is never attached or drawn.
     */
    private final LinearLayout itemParent;
    /**
     * One cached view per drawn row (slot), handed back to the adapter for reuse.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroller position at the previous step; each step passes on only the difference.
     */
    private int lastScrollY;
    /**
     * Finger Y of the last applied move.
     */
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Each run handles one Scroller step and posts itself again until the scroll ends.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            onScrollStep();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new LinearLayout(context);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** Sets the items; the wheel is drawn again with them. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        // Views made by the old adapter must not be handed to the new one.
        itemViews.clear();
        int count = getItemsCount();
        // Keeps currentItem inside the new items: current 5 with 3 items becomes 2, with none
        // becomes 0, and the listeners hear (5, 2) or (5, 0).
        if (currentItem >= count && currentItem > 0) {
            int old = currentItem;
            currentItem = Math.max(count - 1, 0);
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // The height depends on this count unless it is exact, so a layout is needed, not just a
        // redraw.
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. An index outside the items is wrapped round on a cyclic wheel
     * and ignored otherwise. animated scrolls there instead of jumping.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Floor modulo, so negatives wrap too: on 6 items, -1 gives 5 and 7 gives 1.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        // Animation needs a known item height; before that the change is made at once.
        if (animated && itemHeight > 0) {
            int itemsToScroll = index - currentItem;
            // A positive offset means items moved down, so moving forward is a negative distance:
            // from item 2 to 5 with height 100 and offset 0 it is -300, and subtracting the offset
            // starts from the row's present place. The listeners hear the changes as doScroll
            // passes the items.
            startScroll(-itemsToScroll * itemHeight - scrollingOffset);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // A copy is walked, so a listener may add or remove listeners while being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Item 0 measured without limits gives its natural height; slot 0 is used so onDraw reuses
        // this same view.
        View probe = getItemView(0, 0);
        if (probe != null) {
            probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = probe.getMeasuredHeight();
        }
        // With no items, or a zero-height item, 40dp is used.
        if (itemHeight <= 0) {
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    /** The item view for slot (a reusable view per drawn row) showing item index. */
    private View getItemView(int slot, int index) {
        if (viewAdapter == null) {
            return null;
        }
        View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
        View view = viewAdapter.getItemView(index, convert, itemParent);
        // A null view leaves the slot as it was; a new view replaces the slot's cached one,
        // padding the list with nulls when the slot lies past its end.
        if (view != null && view != convert) {
            while (itemViews.size() <= slot) {
                itemViews.add(null);
            }
            itemViews.set(slot, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Five visible items of 100 px and no padding give 500, capped by an AT_MOST limit.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int width = getWidth();
        // Top of the middle row: a height of 500 and items of 100 give 200.
        int centerTop = (getHeight() - h) / 2;
        if (count > 0 && width > 0) {
            // One row beyond half on each side: 5 visible items draw rows -3 to 3, so rows sliding
            // in during a scroll are already drawn.
            int half = visibleItems / 2 + 1;
            int slot = 0;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= count) {
                    // Past the ends a non-cyclic wheel leaves the row empty; slot does not
                    // advance, so slots count only drawn rows.
                    if (!cyclic) {
                        continue;
                    }
                    index = ((index % count) + count) % count;
                }
                View view = getItemView(slot++, index);
                if (view == null) {
                    continue;
                }
                // Each row is measured and laid out to exactly one item height before drawing,
                // whatever its own size.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, h);
                // Row -1 with offset 30: 200 - 100 + 30 = 130.
                int top = centerTop + i * h + scrollingOffset;
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The two lines frame the middle row and are drawn even with no items.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, width, centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but do nothing while disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once the wheel has it.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any fling or settle so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is cut to whole pixels and lastTouchY advances only when one is
                // applied, so slow moves of under a pixel add up instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the platform's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // The fling starts from 0 with lastScrollY reset, and its bounds are too wide
                    // to stop it; doScroll does the clamping at the ends.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(scrollStep);
                } else {
                    // A slow release settles straight onto the nearest item.
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the items by delta pixels, changing the current item for each item height passed. */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Java division truncates toward zero, so the offset left afterwards is under one item
        // height either way.
        int itemsMoved = scrollingOffset / h;
        // Height 100, item 4, offset 0 and delta 250: offset 250, 2 items moved, item 2 with
        // offset 50 left.
        int pos = currentItem - itemsMoved;
        if (cyclic && count > 0) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            itemsMoved = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, itemsMoved * h + h / 2);
        } else if (pos >= count) {
            itemsMoved = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, itemsMoved * h - h / 2);
        }
        // Saved before the listeners run, so the remaining offset comes from this scroll even if a
        // listener changes scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset - itemsMoved * h;
        invalidate();
    }

    private void startScroll(int distance) {
        // Any running scroll and pending step are dropped first, so one step chain drives the
        // wheel and the new distance counts from 0.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    private void onScrollStep() {
        boolean running = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // The Scroller gives absolute positions; only the movement since the last step is applied.
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        if (running && !scroller.isFinished()) {
            post(scrollStep);
        } else {
            // When the motion ends, justify may start one more short scroll; once the offset is 0
            // it does nothing and the chain stops.
            justify();
        }
    }

    /** Brings the nearest item to rest in the middle. */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        int h = getItemHeight();
        int offset = scrollingOffset;
        // More than half an item away goes on to the neighbour, otherwise back: with height 100,
        // offset 60 scrolls +40 and ends one item back at offset 0, 30 scrolls -30 back to 0, and
        // -70 scrolls -30 and ends one item on.
        int target = Math.abs(offset) > h / 2 ? (offset > 0 ? h - offset : -h - offset) : -offset;
        startScroll(target);
    }
}
