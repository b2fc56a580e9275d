package com.galleza.lovepiggy;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Views a page keeps for reuse while it is open; the page empties it when it is destroyed.
 */
public class ViewCache {

    private static final ViewCache INSTANCE = new ViewCache();

    private final Map<String, View> views = new HashMap<>();

    private ViewCache() {
    }

    public static ViewCache getInstance() {
        return INSTANCE;
    }

    /** Drops every kept view. */
    public synchronized void clear() {
        views.clear();
    }
}
