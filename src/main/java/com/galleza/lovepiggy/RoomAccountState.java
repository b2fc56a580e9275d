package com.galleza.lovepiggy;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.quavatro.cyvozo.business.user.account.entity.UserIsBindPhoneResultModel;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;

import rx.Subscriber;

/**
 * Account state the room pages check: whether the user has a bound phone (asked from the server,
 * kept by {@link ChatPermission}) and which local content caches (by type) hold content.
 */
public final class RoomAccountState {
    public static final RoomAccountState INSTANCE = new RoomAccountState();

    private final SparseBooleanArray storedContent = new SparseBooleanArray();

    private RoomAccountState() {
    }

    /** Marks whether the content cache of type holds content. */
    public synchronized void setHasContent(int type, boolean stored) {
        storedContent.put(type, stored);
    }

    /** The content cache of type was cleared. */
    public synchronized void clearContent(int type) {
        storedContent.delete(type);
    }

    /** Whether the content cache of type holds content. */
    public synchronized boolean hasContent(int type) {
        return storedContent.get(type, false);
    }

    /** Whether uid (the logged-in user) has a bound phone. */
    public boolean hasBoundPhone(int uid) {
        return ChatPermission.INSTANCE.canChat(uid);
    }

    /** Tells the user to bind a phone first. */
    public void showBindPhoneTip(Context context, String message) {
        ChatPermission.INSTANCE.showMessage(context, message);
    }

    /** Asks the server again whether uid (the logged-in user) has a bound phone. */
    public void refreshBoundPhone(final int uid) {
        if (uid <= 0) {
            return;
        }
        UserInfoCtrl.getIsBindPhone().subscribeWith(
                new Subscriber<JsonModelResponse<UserIsBindPhoneResultModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonModelResponse<UserIsBindPhoneResultModel> result) {
                        if (result != null && result.succeeded() && result.getModel() != null) {
                            ChatPermission.INSTANCE.setPhoneBound(uid, result.getModel().isBindPhone());
                        }
                    }
                });
    }
}
