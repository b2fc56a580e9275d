/*
 * A fixed-size dialog prompting the user about notifications. Its button calls getTheme.cancelAll
 * only if notifications are still disabled, then always dismisses the dialog.
 */
package com.quavatro.cyvozo.business.push.guide.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galleza.lovepiggy.getTheme;
import com.galleza.lovepiggy.NotificationSwitchCheck;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;

public class GuideNoticeDialog extends Dialog implements View.OnClickListener {

    private Button openButton;

    private Activity activity;

    public GuideNoticeDialog(Activity context) {
        super(context);
        activity = context;
        // If the window is null, no title feature, layout or button listener is set up, so the
        // dialog shows without this content.
        Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView, which setupWindow calls; Android
            // throws if content has already been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setupWindow(window);
            // Called after setupWindow because findViewById needs the content view to be set.
            bindViews();
        }
    }

    private void bindViews() {
        openButton = (Button) findViewById(R.id.open_button);
        openButton.setOnClickListener(this);
    }

    private void setupWindow(Window window) {
        setContentView(R.layout.guide_notice_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Converts 280 by 340 dp to pixels for the current screen density. The transparent
        // background set below lets only the layout's own drawing show around it.
        layoutParams.width = (int) AndroidUnit.DP.toPx(280f);
        layoutParams.height = (int) AndroidUnit.DP.toPx(340f);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {
        // Rechecks the notification setting at click time, since it may have changed while the
        // dialog was open.
        boolean notificationEnabled = NotificationSwitchCheck.isNotificationEnabled(activity);
        if (!notificationEnabled) {
            getTheme.cancelAll(activity);
        }
        dismiss();
    }
}
