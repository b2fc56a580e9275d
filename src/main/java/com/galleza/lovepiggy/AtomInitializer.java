package com.galleza.lovepiggy;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.atom.AtomManager;

/**
 * App lifecycle hooks, each calling super before its own work.
 */
public class AtomInitializer extends setOverflowIcon {

    @Override
    public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
    }

    @Override
    public void onAppReady(@NonNull Application app) {
        super.onAppReady(app);
        // AtomManager is set up with the base context before the onInvalidated call.
        AtomManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter(app.getBaseContext());
        onInvalidated.GiftWishUploadImageAdapter().INotificationSideChannel$Default();
    }

    @Override
    public void onAppStartPermissionGranted() {
        super.onAppStartPermissionGranted();
        // Runs only when getCompoundPaddingLeft.cancelAll().INotificationSideChannel$Stub() is
        // true.
        if (getCompoundPaddingLeft.cancelAll().INotificationSideChannel$Stub()) {
            onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
        }
    }

    @Override
    public void onLogin() {
        super.onLogin();
        // Same call on login and logout, so it repeats on every account change.
        onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        onInvalidated.GiftWishUploadImageAdapter().getInterfaceDescriptor();
    }
}
