package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * Private chat (and going on mic) is open only to a user whose account has a bound phone number:
 * the server's answer once asked (see {@link RoomAccountState}), before that the phone of the login
 * result.
 */
public final class ChatPermission {
    public static final ChatPermission INSTANCE = new ChatPermission();

    /** The server's answer for the logged-in user, null until asked. */
    private volatile Boolean phoneBound;
    private volatile int phoneBoundUid;

    private ChatPermission() {
    }

    /** Records the server's answer whether uid has a bound phone. */
    public void setPhoneBound(int uid, boolean bound) {
        this.phoneBoundUid = uid;
        this.phoneBound = bound;
    }

    /** Whether the logged-in user uid may start a private chat. */
    public boolean canChat(int uid) {
        UserSession session = UserSession.getInstance();
        if (uid <= 0 || uid != session.getUid()) {
            return false;
        }
        Boolean bound = phoneBound;
        if (bound != null && phoneBoundUid == uid) {
            return bound;
        }
        LoginResultModel login = session.getLoginResult();
        return login != null && !TextUtils.isEmpty(login.phone);
    }

    /** Tells the user why chat is closed (e.g. to bind a phone first). */
    public void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showToast(message);
    }
}
