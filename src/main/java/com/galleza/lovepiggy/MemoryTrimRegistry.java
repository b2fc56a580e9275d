/*
 * Keeps a set of Fresco MemoryTrimmable objects and trims each one when Android reports low memory
 * or a trim level at or above TRIM_MEMORY_MODERATE. The trim type says whether the app's process
 * is showing. Registration, removal and the trim loop all hold the same lock, so the set never
 * changes while it is being iterated.
 */
package com.galleza.lovepiggy;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.quavatro.cyvozo.base.utils.android.Processes;

import java.util.HashSet;
import java.util.Set;

class MemoryTrimRegistry implements MemoryTrimmableRegistry, ComponentCallbacks2 {
    private final Object lock = new Object();

    /**
     * A HashSet, so registering the same trimmable twice keeps one entry.
     */
    private final Set<MemoryTrimmable> trimmables = new HashSet<>();

    /** {@inheritDoc} */
    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        synchronized (lock) {
            trimmables.add(trimmable);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        synchronized (lock) {
            trimmables.remove(trimmable);
        }
    }

    /** ComponentCallbacks2 */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // do nothing
    }

    /** ComponentCallbacks2 */
    @Override
    public void onLowMemory() {
        Context context = ApplicationContextHolder.getAppContext();
        // A showing process gets the foreground trim type and any other state gets the background
        // type.
        final MemoryTrimType type = Processes.isProcessShowing(context, context.getPackageName())
                ? MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                : MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        synchronized (lock) {
            for (MemoryTrimmable trimmable : trimmables) {
                // trim runs while the lock is held, so a trimmable must not register or unregister
                // from inside trim: the loop would then see the set change.
                trimmable.trim(type);
            }
        }
    }

    /** ComponentCallbacks2 */
    @Override
    public void onTrimMemory(int level) {
        // Levels below TRIM_MEMORY_MODERATE (60), such as TRIM_MEMORY_UI_HIDDEN (20), return
        // without trimming; 60 and higher all trim through onLowMemory.
        if (level < TRIM_MEMORY_MODERATE) {
            return;
        }
        onLowMemory();
    }
}
