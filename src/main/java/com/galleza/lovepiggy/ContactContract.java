package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import rx.Observable;

/**
 * The chat contacts on the server, as the contact list presenters use them.
 */
public interface ContactContract {

    interface Repository {
        /** Takes a greeting out of the greet list (its conversation is deleted on the server). */
        Observable<ResponseType<BaseModel>> handleGreetContact(int peerId);

        Observable<ResponseType<BaseModel>> clearUnread(int peerId, int contactType);

        /** Clears the unread counts of every contact of this type. */
        Observable<ResponseType<BaseModel>> clearAllUnread(int contactType);
    }
}
