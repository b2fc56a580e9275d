/*
 * Application module that adds no behaviour of its own to BaseAppModule.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import androidx.annotation.NonNull;

public class DefaultAppModule extends BaseAppModule {

    @Override
    public void onAppCreate(@NonNull Application application) {
        // Only forwards to the superclass, so startup work is exactly what BaseAppModule does.
        super.onAppCreate(application);
    }
}
