package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The chat contacts kept on this device (ChatDbManager), seen from the contact list presenters.
 */
public final class ContactStore {

    private static final ContactStore INSTANCE = new ContactStore();

    private ContactStore() {
    }

    public static ContactStore getInstance() {
        return INSTANCE;
    }

    public void removeContact(int peerId) {
        ChatDbManager.deletePeerContact(peerId);
    }

    /**
     * Writes the contacts (those stored as ChatContact) on an IO thread; the list is emitted,
     * on the main thread, once written.
     */
    public Observable<List<IChatContact>> updateContacts(final List<IChatContact> contacts) {
        return Observable.fromCallable(new Callable<List<IChatContact>>() {
            @Override
            public List<IChatContact> call() {
                List<ChatContact> stored = new ArrayList<>();
                for (IChatContact contact : contacts) {
                    if (contact instanceof ChatContact) {
                        stored.add((ChatContact) contact);
                    }
                }
                ChatDbManager.updateContacts(stored);
                return contacts;
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread());
    }
}
