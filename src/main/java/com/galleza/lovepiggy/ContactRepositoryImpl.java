/*
 * Implements the contact repository by forwarding each call unchanged to a static IMChatNetManager
 * request and returning that request's Observable.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import rx.Observable;

/**
 * The contact requests of IMChatNetManager.
 */
public class ContactRepositoryImpl implements ContactContract.Repository {

    @Override
    public Observable<ResponseType<BaseModel>> handleGreetContact(int peerId) {
        // A greeting is handled by the same request that deletes a contact.
        return IMChatNetManager.deleteContact(peerId);
    }

    @Override
    public Observable<ResponseType<BaseModel>> clearUnread(int peerId, int contactType) {
        return IMChatNetManager.cleanUnread(peerId, contactType);
    }

    @Override
    public Observable<ResponseType<BaseModel>> clearAllUnread(int contactType) {
        return IMChatNetManager.cleanUnreadList(contactType);
    }
}
