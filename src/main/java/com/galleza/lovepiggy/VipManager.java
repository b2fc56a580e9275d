package com.galleza.lovepiggy;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * VIP look of users: a vip_lv above 0 is a VIP. Views that style themselves by VIP level register
 * an observer and restyle when {@link #refresh()} tells them to (on the main thread).
 */
public final class VipManager extends DataSetObservable {
    public static final VipManager INSTANCE = new VipManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VipManager() {
    }

    public boolean isVipLevel(int vipLevel) {
        return vipLevel > 0;
    }

    /** Whether the level gets the VIP card look (VIP theme colors). */
    public boolean isHighVip(int vipLevel) {
        return isVipLevel(vipLevel);
    }

    public void addObserver(DataSetObserver observer) {
        registerObserver(observer);
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        synchronized (mObservers) {
            if (observer == null || mObservers.contains(observer)) {
                return;
            }
        }
        super.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        synchronized (mObservers) {
            if (observer == null || !mObservers.contains(observer)) {
                return;
            }
        }
        super.unregisterObserver(observer);
    }

    /** Tells every observer to restyle. */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyChanged();
        } else {
            mainHandler.post(this::notifyChanged);
        }
    }
}
