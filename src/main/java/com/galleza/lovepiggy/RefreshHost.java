package com.galleza.lovepiggy;

import android.view.View;

/**
 * A page whose pull-to-refresh view can be switched off while an app bar scrolls.
 */
public interface RefreshHost {
    View getKernel();
}
