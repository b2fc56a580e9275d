/*
 * Wraps a dialog click listener so that clicks stop reaching it once the dialog's window detaches.
 * The caller must call clearListenerOnDetach after the dialog has a window.
 */
package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * 给按钮点击事件包一层, 对话框窗口分离后, 不继续回调监听
 */
public class DialogListenerWrapper implements DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener listener;

    public DialogListenerWrapper(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the field once into a local, so a detach landing between the null check and the
        // call cannot null it mid-click.
        DialogInterface.OnClickListener current = listener;
        if (current != null) {
            current.onClick(dialog, which);
        }
    }

    /**
     * 窗口分离后, 自动置null
     */
    public void clearListenerOnDetach(@NonNull Dialog dialog) {
        // Without a window there is no decor view to observe, so the listener is never cleared and
        // keeps receiving clicks.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {

            }

            @Override
            public void onWindowDetached() {
                // Dropping the reference makes later clicks do nothing.
                listener = null;
            }
        });
    }
}
