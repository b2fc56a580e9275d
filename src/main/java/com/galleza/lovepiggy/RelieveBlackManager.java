package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.ui.PhoneVerifyActivity;

/**
 * A login refused because the account is locked (code 2010): the uid is kept and the user is
 * offered to unlock it by verifying the phone (PhoneVerifyActivity, request App/user/account/unlock).
 */
public final class RelieveBlackManager {

    private static volatile int sUid = 0;

    private RelieveBlackManager() {
    }

    public static void saveUid(int uid) {
        sUid = uid;
    }

    /**
    public static void showRelieveDialog(final Activity activity, final int uid) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_relieve_black_title)
                .setMessage(R.string.login_relieve_black_message)
                .setNegativeButton(R.string.login_relieve_black_cancel, null)
                .setPositiveButton(R.string.login_relieve_black_confirm, (dialog, which) -> {
                    Intent intent = new Intent(activity, PhoneVerifyActivity.class);
                    intent.putExtra("relieve_uid", uid);
                    activity.startActivity(intent);
                })
                .show();
    }
}
