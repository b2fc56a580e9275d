/*
 * Loading indicator dialog with a subtitle line, adding its own dismiss callback separate from
 * DialogInterface's.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class LoadingDialog extends CommonDialog {

    private Handler handler=null;

    private LoadingDialog.OnDismissListener dismissListener;

    private TextView subtitleView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);

        subtitleView = (TextView) findViewById(R.id.subtitle);
        handler=new Handler();

    }

    public void setSubtitle(String stitle) {
        subtitleView.setText(stitle);
    }

    @Override
    public void dismiss() {
        // The callback runs after every dismiss() call, including ones where CommonDialog skips
        // closing because the dialog is not showing or its activity is finishing.
        super.dismiss();
        if(null != dismissListener){
            dismissListener.onDismiss();
        }
    }

    public void setCustomDismissListener(LoadingDialog.OnDismissListener listener){
        dismissListener = listener;
    }

    public interface OnDismissListener{
        void onDismiss();
    }
}
