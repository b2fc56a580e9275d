/*
 * Delivers each action to its callback on the Android main thread. On the main looper it runs the
 * callback at once; otherwise it posts a Runnable to a main-looper Handler, so the callback runs
 * later.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

public class findItemWithShortcutForKey<A, S> implements getActionViewStatesKey.INotificationSideChannel<A, S> {

    @Override
    public void GiftWishUploadImageAdapter(final getActionViewStatesKey<A, S> store, final A action, final getActionViewStatesKey.GiftWishAddImageViewHolder<A> callback) {
        if (isMainThread()) {
            callback.GiftWishUploadImageAdapter(action);
        } else {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.GiftWishUploadImageAdapter(action);
                }
            });
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
