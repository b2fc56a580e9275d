package com.galleza.lovepiggy;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * One part of the application that ComponentCenter walks through the app's lifecycle phases:
 * attach, create, ready, start (once the start permissions are held), login and logout, and
 * terminate. It is also registered for the system's configuration and memory callbacks. Each hook
 * does nothing here; a component overrides the ones it needs.
 */
public abstract class AppComponent implements ComponentCallbacks2 {

    /**
     * Whether the phases reach this component in the current process. By default only the main
     * process initializes components.
     */
    public boolean shouldInitialOnThisProcess() {
        return ProcessUtils.isMainProcess();
    }

    public void onAppAttach(@NonNull Context context) {
    }

    public void onAppCreate(@NonNull Application application) {
    }

    public void onAppReady(@NonNull Application application) {
    }

    public void onAppStartPermissionGranted() {
    }

    public void onLogin() {
    }

    public void onLogout() {
    }

    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
