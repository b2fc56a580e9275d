/*
 * One shared instance wraps a Notifier; observers added with cancel receive the broadcast object
 * through Observer.update, since this code does not call DimenRes.cancel itself.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.util.Observable;

import org.json.JSONObject;

/**
 * 将 JSONObject 数据分发给已注册的观察者。
 */

public class DrawableRes {
    private static final DrawableRes INSTANCE = new DrawableRes();
    private final Notifier notifier = new Notifier();

    private DrawableRes() {
    }

    public static DrawableRes GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return INSTANCE;
    }

    /**
     * 注册观察者。
     */
    public void cancel(DimenRes observer) {
        notifier.addObserver(observer);
    }

    /**
     * 广播数据更新。
     */
    public final void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(@NonNull JSONObject key) {
        // Observable ignores notifyObservers unless setChanged was called first, so this order is
        // needed for any observer to be notified.
        notifier.setChanged();
        notifier.notifyObservers(key);
    }

    /**
     * 内部 Observable，公开 setChanged 以便分发数据。
     */
    static class Notifier extends Observable {
        @Override
        public void setChanged() {
            // Synchronizes on the Notifier itself, the same lock Observable's own synchronized
            // methods use.
            synchronized (this) {
                super.setChanged();
            }
        }
    }
}
