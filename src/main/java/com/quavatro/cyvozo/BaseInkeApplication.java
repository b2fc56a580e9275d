/*
 * Abstract base Application that installs MultiDex as soon as the base context is attached and, on
 * creation, registers itself with ApplicationContextHolder as both application and context.
 */
package com.quavatro.cyvozo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDex;

import com.galleza.lovepiggy.ApplicationContextHolder;

public abstract class BaseInkeApplication extends Application {

    @Override
    @CallSuper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load later.
        MultiDex.install(this);
    }

    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();

        ApplicationContextHolder.setApplication(this);
        ApplicationContextHolder.setContext(this);
    }
}
