package com.galleza.lovepiggy;

import android.content.Context;

/** dp to pixels and the screen width, for the title and loading widgets; DisplayUnits does the work. */
public class WidgetSizeUtils {

    /** dp to pixels. */
    public static int dpToPx(Context context, float dp) {
        return DisplayUnits.dpToPx(context, dp);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return DisplayUnits.getDisplayWidth(context);
    }
}
