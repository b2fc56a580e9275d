/*
 * Shows a centered loading indicator, with show and dismiss calls that first check the hosting
 * activity. The constructors apply the window settings, and onCreate inflates the view on the
 * first show. showSafely and dismissSafely return the dialog, so calls can be chained.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

public class InkeLoadingDialog extends Dialog {
    /**
     * Defaults to true. Only the two-argument constructor changes it, and initWindow reads it
     * once.
     */
    private boolean cancelOnTouchOutside = true;
    private InkeLoadingView loadingView;

    public InkeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        initWindow();
    }

    public InkeLoadingDialog(Context context, boolean z) {
        super(context, R.style.CommonDialog);
        this.cancelOnTouchOutside = z;
        initWindow();
    }

    public static InkeLoadingDialog create(Context context, boolean z) {
        return new InkeLoadingDialog(context, z);
    }

    /**
     * Gravity 17 is Gravity.CENTER. Back press can always cancel the dialog; a touch outside
     * cancels it only when cancelOnTouchOutside is true.
     */
    private void initWindow() {
        getWindow().setGravity(17);
        setCancelable(true);
        setCanceledOnTouchOutside(this.cancelOnTouchOutside);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_inke_loading, null);
        this.loadingView = (InkeLoadingView) inflate.findViewById(R.id.loading);
        getWindow().setContentView(inflate);
    }

    // Shows only while the hosting activity is still alive.
    public InkeLoadingDialog showSafely() {
        if (!isShowing()) {
            // Unwraps the dialog's context one level. If that base is not an Activity, nothing is
            // shown.
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing()) {
                    // isDestroyed exists only from API 17, so older versions rely on isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!activity.isDestroyed()) {
                            show();
                        }
                    } else {
                        show();
                    }
                }
            }
        }
        return this;
    }

    public InkeLoadingDialog dismissSafely() {
        if (isShowing()) {
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!activity.isDestroyed()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            } else {
                dismiss();
            }
        }
        return this;
    }
}
