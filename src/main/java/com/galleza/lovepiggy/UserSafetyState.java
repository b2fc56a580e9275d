/*
 * Process-wide singleton that records whether the user safety protocol has been shown. The flag is
 * stored as a boolean in the default Pickle under a key that ends with the current user id. It is
 * read once when the holder creates the instance and set by markShown. Each read and write is
 * logged to both the Android log and IKLog.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.config.Pickles;
import com.quavatro.cyvozo.user.safety.ui.UserSafetyProtocolDialog;

public class UserSafetyState {

    private boolean isShown = false;
    private UserSafetyProtocolDialog dialog = null;

    private static final String KEY_USER_SAFETY_SHOW = "PICKLE_KEY_USER_SAFETY_PROTOCOL_IS_SHOW";

    public static UserSafetyState getInstance() {
        return Holder.getInstance();
    }

    private UserSafetyState() {
        loadState();
    }

    private void loadState() {
        // A missing key defaults to false, so a user with no stored flag starts as not shown.
        isShown = Pickles.getDefaultPickle().getBoolean(KEY_USER_SAFETY_SHOW+UserManager.getInstance().getUid(), Boolean.FALSE).booleanValue();
        log("mIsShow:" + isShown);
    }

    public void markShown() {
        isShown = true;
        Pickles.getDefaultPickle().putBoolean(KEY_USER_SAFETY_SHOW+UserManager.getInstance().getUid(), Boolean.TRUE);
        log("mIsShow:" + isShown);
    }

    private void log(String msg) {
        Log.d("UserSafetyProtocol ", msg);
        IKLog.d("UserSafetyProtocol ", msg);
    }

    static class Holder {
        private static final UserSafetyState INSTANCE = new UserSafetyState();

        static UserSafetyState getInstance() {
            return Holder.INSTANCE;
        }
    }
}
