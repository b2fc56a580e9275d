package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;

import java.util.WeakHashMap;

/**
 * A blocking loading dialog per page, so that the page can't be used while its start-up work
 * runs; one page has at most one.
 */
public final class DialogGuard {

    private static final DialogGuard INSTANCE = new DialogGuard();

    private final WeakHashMap<Context, InkeLoadingDialog> dialogs = new WeakHashMap<>();

    private DialogGuard() {
    }

    public static DialogGuard getInstance() {
        return INSTANCE;
    }

    public boolean isShowing(Context context) {
        InkeLoadingDialog dialog = dialogs.get(context);
        return dialog != null && dialog.isShowing();
    }

    public void show(Context context) {
        if (context == null) {
            return;
        }
        InkeLoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = InkeLoadingDialog.create(context, false);
            dialogs.put(context, dialog);
        }
        dialog.showSafely();
    }

    public void release(Context context) {
        InkeLoadingDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismissSafely();
        }
    }
}
