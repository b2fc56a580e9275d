package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * A dialog show listener that hands on to the caller's listener until the dialog's window goes
 * away, so a dismissed dialog does not keep the caller alive.
 */
public final class onChildrenLoaded implements DialogInterface.OnShowListener {
    private DialogInterface.OnShowListener delegate;

    public onChildrenLoaded(DialogInterface.OnShowListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onShow(dialog);
        }
    }

    /** Drops the caller's listener once the dialog's window is detached. */
    public void INotificationSideChannel(Dialog dialog) {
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
