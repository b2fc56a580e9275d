package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Throttles dispatch to at most one action per interval. Which edges of a burst get through is
 * set by the store's other middlewares: with a {@link LeadingMiddleware} the first action of a
 * burst passes at once; with a {@link TrailingMiddleware} the newest action held during the
 * interval passes when it ends (on the main thread). Held actions replace each other.
 */
public class IntervalMiddleware<A, S> implements Store.Middleware<A, S> {
    private final long periodMs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long lastPassAt = -1;
    private A pending;
    private Store.Next<A> pendingNext;
    private boolean trailingEdge;
    private boolean scheduled;

    public IntervalMiddleware(long period, TimeUnit unit) {
        this.periodMs = unit.toMillis(period);
    }

    @Override
    public void dispatch(Store<A, S> store, A action, Store.Next<A> next) {
        boolean leading = store.hasMiddleware(LeadingMiddleware.class);
        boolean passNow;
        synchronized (this) {
            long now = SystemClock.uptimeMillis();
            boolean quiet = !scheduled && (lastPassAt < 0 || now - lastPassAt >= periodMs);
            passNow = quiet && leading;
            if (passNow) {
                lastPassAt = now;
            } else {
                pending = action;
                pendingNext = next;
                trailingEdge = store.hasMiddleware(TrailingMiddleware.class);
                if (!scheduled) {
                    scheduled = true;
                    long wait = lastPassAt < 0 ? periodMs : Math.max(0, lastPassAt + periodMs - now);
                    handler.postDelayed(this::release, wait);
                }
            }
        }
        if (passNow) {
            next.dispatch(action);
        }
    }

    private void release() {
        A action;
        Store.Next<A> next;
        boolean deliver;
        synchronized (this) {
            action = pending;
            next = pendingNext;
            deliver = trailingEdge;
            pending = null;
            pendingNext = null;
            scheduled = false;
            if (action != null && deliver) {
                lastPassAt = SystemClock.uptimeMillis();
            }
        }
        if (action != null && deliver) {
            next.dispatch(action);
        }
    }
}
