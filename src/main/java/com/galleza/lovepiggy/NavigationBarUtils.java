package com.galleza.lovepiggy;

import android.content.res.Resources;

/** Whether the device shows a software navigation bar. */
public class NavigationBarUtils {

    public static boolean hasNavigationBar() {
        Resources resources = GlobalContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
