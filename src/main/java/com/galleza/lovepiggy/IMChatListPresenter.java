/*
 * Keeps a contact list page in step with IMChatStatisticsManager and sends the page's contact
 * actions (mark read, pin, delete) to IMChatNetManager. Each request's answer is observed on the
 * main thread. On success it updates the contact object and the page; otherwise the server's error
 * text goes to onLoadError, and a thrown error goes to showError. All subscriptions gather in one
 * CompositeSubscription that onDetach clears, together with removing the manager listener.
 */
package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the chat contact list: the contacts come from IMChatStatisticsManager (filled by
 * the contact sync); marking read, pinning and deleting go to the server and then to the list.
 * Between onAttach and onDetach the page follows the manager's changes.
 */
public class IMChatListPresenter {

    private final IMChatListContract.ChatListView view;
    /**
     * Holds every request and each reload the listener schedules; clear on detach unsubscribes
     * them but leaves the composite usable, so a later attach can add new ones.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Error path of every request: hands the exception's message, which may be null, to the page.
     */
    private final Action1<Throwable> showError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            view.onLoadError(throwable.getMessage());
        }
    };

    /**
     * Called with the contact types that changed; only a change that includes GENERAL reloads the
     * list, and a null list is ignored.
     */
    private final Action1<List<IMChatStatisticsManager.ChatContactType>> contactTypeListener =
            new Action1<List<IMChatStatisticsManager.ChatContactType>>() {
                @Override
                public void call(List<IMChatStatisticsManager.ChatContactType> types) {
                    if (types != null && types.contains(IMChatStatisticsManager.ChatContactType.GENERAL)) {
                        // Posts the reload to the main thread whatever thread the manager calls
                        // from, since it touches the view; being in subscriptions, it is dropped
                        // if the page detaches first.
                        subscriptions.add(rx.Observable.just(0).observeOn(SchedulerProvider.mainThread())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer ignored) {
                                        loadContacts();
                                    }
                                }));
                    }
                }
            };

    public IMChatListPresenter(IMChatListContract.ChatListView view) {
        this.view = view;
    }

    public void onAttach() {
        // Pair each call with onDetach so the manager stops calling this presenter once the page
        // is gone.
        IMChatStatisticsManager.getInstance().addListener(contactTypeListener);
    }

    public void onDetach() {
        IMChatStatisticsManager.getInstance().removeListener(contactTypeListener);
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Shows the contacts the manager holds now. */
    public void loadContacts() {
        // The page gets the manager's current list and is told loading is done even when that list
        // is empty.
        view.setData(IMChatStatisticsManager.getInstance().getContacts());
        view.onLoadComplete();
    }

    /**
     * Shows the manager's contacts again; the manager is kept in step with the server by the
     * contact sync, and tells the page of each change.
     */
    public void refreshContacts() {
        // Re-pushes what the manager holds now so the page shows it at once, then starts a server
        // sync whose changes come back through contactTypeListener.
        IMChatStatisticsManager.getInstance().pushViewData();
        ChatContactSyncManager.getInstance().sync();
    }

    public void clearUnread(final IChatContact contact, final int position) {
        subscriptions.add(IMChatNetManager.cleanUnread(contact.getPeer_id(), contact.getContact_type())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseType<BaseModel>>() {
                    @Override
                    public void call(ResponseType<BaseModel> response) {
                        // A null response or one without success leaves the contact unchanged and
                        // shows the error text, or an empty text when there is no response.
                        if (response != null && response.success) {
                            // Both unread counts are zeroed on the contact object itself, so only
                            // the row at position redraws; position must still match the list last
                            // set.
                            contact.setUnread_count(0);
                            contact.setUnread_gift_count(0);
                            view.onItemChanged(position);
                        } else {
                            view.onLoadError(response != null ? response.errorMsg : "");
                        }
                    }
                }, showError));
    }

    /** A pinned contact (top weight above 0) is unpinned, any other pinned. */
    public void toggleTop(final IChatContact contact) {
        // Example: weight 0 sends 1 (pin); weight 1, or any other nonzero value, sends 0 (unpin).
        final int value = contact.getTop_weight() == 0 ? 1 : 0;
        subscriptions.add(IMChatNetManager.setTop(contact.getPeer_id(), value)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseType<BaseModel>>() {
                    @Override
                    public void call(ResponseType<BaseModel> response) {
                        if (response != null && response.success) {
                            // The new weight is set on the contact before refreshContacts pushes
                            // the manager's list to the page again.
                            contact.setTop_weight(value);
                            refreshContacts();
                        } else {
                            view.onLoadError(response != null ? response.errorMsg : "");
                        }
                    }
                }, showError));
    }

    /** Deletes the conversation on the server, then its stored messages and its row. */
    public void deleteContact(final IChatContact contact) {
        subscriptions.add(IMChatNetManager.deleteContact(contact.getPeer_id())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseType<BaseModel>>() {
                    @Override
                    public void call(ResponseType<BaseModel> response) {
                        if (response != null && response.success) {
                            // The stored messages of the conversation are removed only after the
                            // server confirmed the delete.
                            ChatSessionManager.getInstance().deleteSession(contact.getPeer_id());
                            List<IChatContact> contacts = IMChatStatisticsManager.getInstance().getContacts();
                            // Removes by index the first contact with the same peer id; if none
                            // matches, nothing is removed from the manager, but the page is still
                            // told the contact is gone.
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getPeer_id() == contact.getPeer_id()) {
                                    IMChatStatisticsManager.getInstance().removeContact(i);
                                    break;
                                }
                            }
                            view.onContactRemoved(contact);
                        } else {
                            view.onLoadError(response != null ? response.errorMsg : "");
                        }
                    }
                }, showError));
    }
}
