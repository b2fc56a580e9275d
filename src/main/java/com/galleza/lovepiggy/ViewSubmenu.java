package com.galleza.lovepiggy;

import android.content.Context;
import android.view.ViewGroup;

/** A page's submenu, shown in parent; callback hears when it is dismissed. */
public class ViewSubmenu {

    private final Context context;
    private final ViewGroup parent;
    private final SubmenuCallback callback;

    public ViewSubmenu(Context context, ViewGroup parent, SubmenuCallback callback) {
        this.context = context;
        this.parent = parent;
        this.callback = callback;
    }
}
