/*
 * Collects a display item's size, speed and time along with callbacks, and builds bounds once
 * through a subclass, then caches them. setContext must be called before setWidget or getBounds,
 * because both call into the context's asInterface. Cached bounds stay in place until a different
 * context is set.
 */
package com.galleza.lovepiggy;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuBuilder {

    public interface Callback {
    }

    protected DisplayItem widget;
    private Bounds cachedBounds;

    protected int width;
    protected int height;
    protected float speed;
    protected float time;
    protected Task<?> task;
    protected Callback callback;
    protected Listener listener;
    protected DanmakuContext danmakuContext;

    public BaseDanmakuBuilder setWidget(DisplayItem widget) {
        this.widget = widget;
        this.width = widget.getWidth();
        this.height = widget.getHeight();
        this.speed = widget.getSpeed();
        this.time = widget.getTime();
        this.danmakuContext.asInterface.cancelAll(width, height, getSpeedFactor());
        this.danmakuContext.asInterface.GiftWishUploadImageAdapter();
        return this;
    }
    public BaseDanmakuBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * With speed 1.1 this gives 1 / 0.5 = 2.0. Speed must be above 0.6 for the factor to be
     * positive.
     */
    protected float getSpeedFactor() {
        return 1.0f/(speed - 0.6f);
    }

    public BaseDanmakuBuilder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Bounds getBounds() {
        // Only setContext with a different context clears this cache, so a later setWidget on its
        // own still returns the earlier bounds.
        if (cachedBounds != null) {
            return cachedBounds;
        }
        danmakuContext.asInterface.INotificationSideChannel();
        this.cachedBounds = buildRect();
        // Once the bounds are built, any pending task is cancelled before the closing context
        // call.
        releaseTask();
        danmakuContext.asInterface.GiftWishUploadImageAdapter();
        return cachedBounds;
    }

    protected abstract Bounds buildRect();

    protected void releaseTask() {
        if (task != null) {
            task.cancel();
        }
        // The field is cleared even when it is already null, so repeated calls do no harm.
        task = null;
    }

    public void release() {
        releaseTask();
    }

    public BaseDanmakuBuilder setContext(DanmakuContext context) {
        // A different context invalidates the cached bounds
        if (danmakuContext != null && danmakuContext != context) {
            cachedBounds = null;
        }
        this.danmakuContext = context;
        return this;
    }
}
