/*
 * Host contract supplying app ID and key, the Activity, content view and readiness.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.View;

public interface ActivityHost {
    String getAppId();

    String getAppKey();

    Activity getActivity();

    View getContentView();

    boolean isReady();
}
