/*
 * Callback that receives an Activity when it becomes visible.
 */
package com.galleza.lovepiggy;

import android.app.Activity;

public interface VisibilityListener {
    void onActivityVisible(Activity activity);
}
