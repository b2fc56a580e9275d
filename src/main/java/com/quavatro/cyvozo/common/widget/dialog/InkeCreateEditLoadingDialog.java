/*
 * Holds a loading indicator, success and failure icons and a title, inflated into the window when
 * the dialog is first created.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;

public class InkeCreateEditLoadingDialog extends Dialog {
    private ImageView failedView;
    private InkeLoadingView loadingView;
    private ImageView successView;
    private TextView titleView;

    /**
     * The fields stay null until onCreate runs, which Dialog does on the first show. The layout is
     * inflated without a parent and set directly on the window.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_inke_create_edit_loading, null);
        this.loadingView = (InkeLoadingView) inflate.findViewById(com.cyvozo.gift.R.id.loading);
        this.successView = (ImageView) inflate.findViewById(R.id.iv_save_successful);
        this.failedView = (ImageView) inflate.findViewById(R.id.iv_save_failed);
        this.titleView = (TextView) inflate.findViewById(com.quavatro.cyvozo.common.R.id.tv_title);
        getWindow().setContentView(inflate);
    }

    /**
     * Protected, so only subclasses or classes in this package can build one.
     */
    protected InkeCreateEditLoadingDialog(Context context) {
        super(context);
    }
}
