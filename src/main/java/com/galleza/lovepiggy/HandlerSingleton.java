/*
 * Lazily creates one shared TaskAwareScheduler, built on the looper of
 * BackgroundThreads.INotificationSideChannel, and hands it out through getHandler.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicReference;

public class HandlerSingleton
{
    private final TaskAwareScheduler handler;

    private static final AtomicReference<HandlerSingleton> instanceRef = new AtomicReference<HandlerSingleton>();

    private static HandlerSingleton getInstance()
    {
        while (true)
        {
            HandlerSingleton current = instanceRef.get();
            if (current != null)
                return current;

            current = new HandlerSingleton();
            // This is lock-free lazy setup: if two threads race, both may build an instance, but
            // compareAndSet lets only the first one be stored, and the loser loops back and
            // returns the stored winner.
            if (instanceRef.compareAndSet(null, current))
                return current;
        }
    }

    private HandlerSingleton()
    {
        handler = MainThreadScheduler.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(BackgroundThreads.INotificationSideChannel.get().getLooper());
    }


    public static TaskAwareScheduler getHandler()
    {
        return getInstance().handler;
    }

}
