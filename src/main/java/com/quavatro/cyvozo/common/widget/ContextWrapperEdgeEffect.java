package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.galleza.lovepiggy.setHeaderIconInt;

public class ContextWrapperEdgeEffect extends ContextWrapper {
    private static setHeaderIconInt resourcesCache;

    public ContextWrapperEdgeEffect(Context context) {
        super(context);
        Resources resources = context.getResources();
        // The cache is static; it is rebuilt whenever a context arrives with different metrics
        // or configuration, otherwise later wrappers return that same object.
        if (resourcesCache == null
                || !resourcesCache.getConfiguration().equals(resources.getConfiguration())
                || !resourcesCache.getDisplayMetrics().equals(resources.getDisplayMetrics())) {
            resourcesCache = new setHeaderIconInt(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        }
    }

    @Override
    public Resources getResources() {
        // Returns the shared cache, not the wrapped context's own resources.
        return resourcesCache;
    }
}
