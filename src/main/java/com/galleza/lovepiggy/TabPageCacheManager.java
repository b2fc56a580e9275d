package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/**
 * A service (looked up through {@link ServiceCenter}) that keeps a live-list page built in
 * advance, so a tab that shows live rooms can reuse it instead of building a new one.
 */
public interface TabPageCacheManager {

    /** The cached page, or null when none is ready. */
    CyvoZoBaseView obtainCachedView(Context context);
}
