/*
 * Pairs an Android Context with a name, both fixed at construction and kept private.
 */
package com.galleza.lovepiggy;

import android.content.Context;

public class NamedContextHolder {

    private final String name;
    private final Context context;

    public NamedContextHolder(Context context, String name) {
        this.name = name;
        this.context = context;
    }
}
