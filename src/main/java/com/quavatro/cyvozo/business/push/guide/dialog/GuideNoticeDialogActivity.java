/*
 * A transparent activity that exists only to host GuideNoticeDialog, so the dialog can be opened
 * from the application context. The activity finishes as soon as the dialog is dismissed.
 */
package com.quavatro.cyvozo.business.push.guide.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galleza.lovepiggy.ImmersiveOptions;
import com.galleza.lovepiggy.ActivityStartHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

@ImmersiveOptions(darkStatusBar = true, translucentStatusBar = true)
public class GuideNoticeDialogActivity extends CyvoZoBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideNoticeDialogActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity. PushGuideManager passes the application context, so the flag is set on
        // that path.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityStartHelper.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_activity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog gets this activity as its owner, so its window attaches to this activity's
        // window.
        Dialog dialog = new GuideNoticeDialog(this);
        // Finishing on dismiss ties the activity's lifetime to the dialog, leaving no empty
        // transparent screen behind.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here means the activity is never closed by a back press it
        // receives itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
