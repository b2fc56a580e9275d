/*
 * Turns touch events on a SelectableView into item click, item long-click or view click callbacks.
 * Events pass through a GestureDetector, whose listener reads the target's touch radii when a
 * touch goes down. On a confirmed single tap or a long press it collects every item whose bounds
 * overlap a rectangle of those radii around the touch point, then hands the collection to the
 * target's listener. A single tap that finds nothing, or whose item click returns false, falls
 * back to a view click.
 */
package com.galleza.lovepiggy;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchSelector {
    private SelectableView target;
    private final GestureDetector detector;
    private RectF bounds;
    private float radiusX;
    private float radiusY;
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false makes onTouchEvent report the down event as unhandled; the radii are
            // reread for each gesture, so changes on the target take effect at the next touch.
            if (target == null || target.getItemClickListener() == null) {
                return false;
            }
            radiusX = target.getRadiusX();
            radiusY = target.getRadiusY();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rectangle item = findItems(e.getX(), e.getY());
            boolean result = item != null && !item.isEmpty() && notifyItem(item, false);
            if (!result) {
                result = notifyDown();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (target.getItemClickListener() == null) {
                return;
            }
            radiusX = target.getRadiusX();
            radiusY = target.getRadiusY();
            Rectangle item = findItems(e.getX(), e.getY());
            if (item == null) {
                return;
            }
            // An empty result sends nothing; unlike the single tap, a long press has no view-click
            // fallback.
            if (!item.isEmpty()) {
                notifyItem(item, true);
            }
        }
    };
    private TouchSelector(SelectableView target) {
        this.target = target;
        bounds = new RectF();
        detector = new GestureDetector(((View) target).getContext(), gestureListener);
    }
    public static TouchSelector create(SelectableView container) {
        // The class lock only serializes construction; each call returns a new selector.
        synchronized (TouchSelector.class) {
            return new TouchSelector(container);
        }
    }
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private boolean notifyItem(Rectangle item, boolean longTapped) {
        SelectableView.OnItemClickListener listener = target.getItemClickListener();
        if (listener != null) {
            if (longTapped) {
                return listener.onItemLongClick(item);
            } else {
                return listener.onItemClick(item);
            }
        }
        return false;
    }
    private boolean notifyDown() {
        SelectableView.OnItemClickListener listener = target.getItemClickListener();
        if (listener != null) {
            return listener.onViewClick(target);
        }
        return false;
    }

    // Collects the items whose bounds intersect the touch area around (x, y).
    private Rectangle findItems(final float x, final float y) {
        final Rectangle result = new DefaultRectangle();
        // bounds is a single reused RectF that intersect overwrites with the overlap, so each
        // visit resets it from the widget's edges. With a tap at (100,50) and radii of 10 the area
        // is (90,40) to (110,60): a widget at (105,55) to (200,80) is added, but one at (120,40)
        // to (150,60) is not, because the test is strict.
        bounds.setEmpty();
        Rectangle root = target.getItems();
        if (root != null && !root.isEmpty()) {
            root.forEach(new Rectangle.Visitor() {
                @Override
                public int visit(Object node) {
                    return visitElement((SelectableItem) node);
                }

                public int visitElement(SelectableItem widget) {
                    if (widget == null) {
                        return 0;
                    }
                    bounds.set(widget.getLeft(), widget.getTop(), widget.getRight(), widget.getBottom());
                    if (bounds.intersect(x - radiusX, y - radiusY, x + radiusX, y + radiusY)) {
                        result.add(widget);
                    }
                    return 0;
                }
            });
        }
        return result;
    }
}
