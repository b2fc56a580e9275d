/*
 * Lifecycle hook class whose two overrides only forward app creation and the permission-granted
 * start event to BaseAppLifecycle unchanged.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import androidx.annotation.NonNull;

class AppLifecycleTab extends BaseAppLifecycle
{

    @Override
    public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
    }

    @Override
    public void onAppStartPermissionGranted() {
        super.onAppStartPermissionGranted();
    }
}
