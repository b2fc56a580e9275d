package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's private message settings on the server: who may write, reminders, and clearing of a
 * contact type's history. Results arrive on the main thread.
 */
public class UserConfigManager {

    public interface OnLoadListener {
        void onLoad(Object config);
    }

    /** Loads the settings; the listener gets the UserConfigEntity, or nothing when the request fails. */
    public void loadConfig(OnLoadListener listener) {
        IMChatNetManager.getUserConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess() && listener != null) {
                        listener.onLoad(response.getData());
                    }
                }, Throwable::printStackTrace);
    }

    /** Deletes all conversations of contactType on the server; the listener hears a success only. */
    public void clearGreetHistory(int contactType, GreetCallbacks.OnClearListener listener) {
        IMChatNetManager.deleteContacts(contactType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    } else if (response != null) {
                        ToastUtil.showToast(response.getErrorMessage());
                    }
                }, Throwable::printStackTrace);
    }

    /** Turns the reminder of new messages of contactType on (1) or off (2). */
    public void updateRange(int value, int contactType) {
        IMChatNetManager.setRemind(value, contactType)
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }
}
