package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * A dialog button listener that hands clicks on to the caller's listener until the dialog's
 * window goes away. The button messages of a dialog can outlive it; dropping the caller's
 * listener on detach keeps them from holding the caller alive.
 */
public final class setSubscription implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener delegate;

    public setSubscription(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    /** Drops the caller's listener once the dialog's window is detached. */
    public void GiftWishUploadImageAdapter(Dialog dialog) {
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        delegate = null;
                    }
                });
    }
}
