package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;


/**
 * The private-message settings of the current user: loads the config (who may greet, greet
 * reminders), switches the greet reminder and clears the greet history.
 */
public class UserConfigManager {

    private static final String TAG = "UserConfigManager";

    /** Hears the loaded config (a UserConfigEntity); nothing is delivered when the load fails. */
    public interface OnLoadListener {
        void onLoad(Object config);
    }

    public void loadConfig(final OnLoadListener listener) {
        IMChatNetManager.getUserConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null && res.isSuccess() && listener != null) {
                        UserConfigEntity config = res.getData();
                        listener.onLoad(config);
                    }
                }, e -> IKLog.e("%s loadConfig: %s", TAG, e));
    }

    /**
     * Switches the reminder of a contact type: value 1 on, 2 off.
     */
    public void updateRange(int value, int contactType) {
        IMChatNetManager.setRemind(value, contactType)
                .subscribe(res -> {
                    if (res == null || !res.isSuccess()) {
                        IKLog.e("%s updateRange failed: %s", TAG, res == null ? null : res.getErrorMsg());
                    }
                }, e -> IKLog.e("%s updateRange: %s", TAG, e));
    }

    /**
     * Deletes the contacts of a contact type on the server; the listener hears only a success.
     */
    public void clearGreetHistory(int contactType, final GreetCallbacks.OnClearListener listener) {
        IMChatNetManager.deleteContacts(contactType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null && res.isSuccess() && listener != null) {
                        listener.onClear();
                    }
                }, e -> IKLog.e("%s clearGreetHistory: %s", TAG, e));
    }
}
