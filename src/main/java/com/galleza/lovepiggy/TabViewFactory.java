/*
 * Lets callers supply a BaseTabView built for a given Context.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

public interface TabViewFactory {
    BaseTabView createTabView(Context context);
}
