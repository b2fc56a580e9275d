/*
 * Bottom-sheet dialog inflated from user_info_cancel, with a cancel text that closes it and an
 * action text whose click handler the caller supplies.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;

/**
 * 用户注销提示对话框
 */

public class UserCancelDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {
    private TextView actionText;

    public UserCancelDialog(Context context) {
        super(context);
    }

    @Override
    public void setupDialog() {
        super.setupDialog();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_info_cancel;
    }

    /**
     * actionText is only assigned here, so setOnClickListener must not be called before initViews.
     */
    @Override
    protected void initViews() {
        actionText = (TextView) findViewById(R.id.txt_action);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    /**
     * A null listener is ignored and actionText keeps no handler; a non-null one is attached to
     * actionText and the dialog is dismissed right away.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            actionText.setOnClickListener(onClickListener);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only txt_cancel is handled here; actionText gets the caller's listener instead, so its
        // clicks never reach this switch.
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }
}
