package com.galleza.lovepiggy;

import android.app.Activity;

/**
 * A login refused because the account is being closed (code 2010): the uid is kept and the user
 * is offered to undo the closing (CancelCloseAccount), which the next login then asks for.
 */
public final class RelieveBlackManager {

    private static volatile int sUid = 0;

    private RelieveBlackManager() {
    }

    public static void saveUid(int uid) {
        sUid = uid;
    }

    public static void showRelieveDialog(Activity activity, int uid) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CancelCloseAccount.INSTANCE.showDialog(activity, uid);
    }
}
