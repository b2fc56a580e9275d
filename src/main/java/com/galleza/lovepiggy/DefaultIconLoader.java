/*
 * Implements IconLoader by passing each of its three loading calls, with the same arguments, to
 * the matching static IconLoadHelper method.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 通过 IconLoadHelper 加载图标
 */
public class DefaultIconLoader implements IconLoader {
    @Override
    public void loadIcon(@NonNull Context context, int resId, @NonNull IconLoadCallback callback) {
        IconLoadHelper.load(context, resId, callback);
    }

    @Override
    public void loadIconByKey(@NonNull Context context, int resId, String key, @NonNull IconLoadCallback callback, @NonNull String origin) {
        // The key and origin go through untouched, so any checks on them are left to
        // IconLoadHelper.
        IconLoadHelper.loadByKey(context, resId, key, callback, origin);
    }

    @Override
    public void loadIconWithOrigin(@NonNull Context context, int resId, @NonNull IconLoadCallback callback, @NonNull String origin) {
        IconLoadHelper.loadWithOrigin(context, resId, callback, origin);
    }
}
