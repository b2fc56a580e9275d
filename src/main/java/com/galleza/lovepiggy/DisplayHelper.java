/*
 * Returns the width DisplayUtils reports for the given context.
 */
package com.galleza.lovepiggy;

import android.content.Context;

public class DisplayHelper {

    public static int getDisplayValue(Context context) {
        return DisplayUtils.getWidth(context);
    }
}
