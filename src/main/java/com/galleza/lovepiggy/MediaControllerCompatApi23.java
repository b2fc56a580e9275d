/*
 * Exposes message and contact storage operations through one lazily created shared object. Each
 * method hands its arguments to the object returned by
 * MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() and returns
 * that call's CallObservable where there is one. clearAll also calls
 * addOnActiveChangeListener.cancelAll().cancel(), and reset runs clearAll before one more delegate
 * call. The only state is the singleton reference.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.List;
import rx.functions.Action1;
import rx.functions.Func1;

public class MediaControllerCompatApi23<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {

    /**
     * Declared volatile so that any thread seeing a non-null reference sees a fully constructed
     * object. It is held as the raw type, so each caller picks the type arguments.
     */
    private static volatile MediaControllerCompatApi23 instance;

    public interface MessageListener<MESSAGE extends IChatMessage> {
        void onMessage(MESSAGE msg);
    }

    public interface MessageHolder<MESSAGE extends IChatMessage> {
        void bind(MESSAGE msg, int type);
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check keeps two threads that both saw null from each creating an instance.
     */
    public static MediaControllerCompatApi23 getInstance() {
        if (instance == null) {
            synchronized (MediaControllerCompatApi23.class) {
                if (instance == null) instance = new MediaControllerCompatApi23();
            }
        }
        return instance;
    }

    //message
    public CallObservable<List<MESSAGE>> queryMessages(@NonNull getCurrentControllerInfo msg,
                                                                        @NonNull Func1<List<MESSAGE>, CallObservable<List<MESSAGE>>> action, Action1<List<MESSAGE>> completion) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter(msg, action, completion);
    }

    public CallObservable<MESSAGE> sendEvent(@NonNull sendSessionEvent msg,
                                                              Func1<MESSAGE, CallObservable<MESSAGE>> action, MessageHolder<MESSAGE> completion) {
        // The leading false is fixed here, and callers cannot set it.
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter(false, msg, action, completion);
    }

    public CallObservable<MESSAGE> observe(@NonNull isActive msg,
                                                            @NonNull Func1<MESSAGE, CallObservable<MESSAGE>> action, MessageHolder<MESSAGE> completion,
                                                            MessageListener<MESSAGE> listener) {
        // Unlike sendEvent, this passes a listener along with the completion holder.
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel(msg, action, completion, listener);
    }

    public CallObservable<List<MESSAGE>> loadMessages(int peerId, Func1<List<MESSAGE>, CallObservable<List<MESSAGE>>> action, Action1<List<MESSAGE>> completion, boolean asc) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(peerId, action, completion, asc);
    }


    public CallObservable<ChatMessage> findMessage(int peerId, long msgId, long seqId) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(peerId, msgId, seqId);
    }

    public CallObservable<List<MESSAGE>> saveMessages(int peerId, @NonNull List<MESSAGE> msg) {
        // Shares the overloaded name cancel with queryByPeer, deletePeer, saveContacts and reset;
        // the argument types decide which overload runs.
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(peerId, msg);
    }

    public CallObservable<List<MESSAGE>> queryByPeer(int peerId, Func1<getCallingPackage, CallObservable<List<MESSAGE>>> action, Action1<List<MESSAGE>> completion) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(peerId, action, completion);
    }

    public void deletePeer(int peerId) {
        MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(peerId);
    }

    public void saveMessage(ChatMessage msg) {
        MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter(msg);
    }

    public void setPeerText(int peerId, String text) {
        MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter(peerId, text);
    }

    //contact
    public CallObservable<List<CONTACT>> saveContacts(@NonNull List<CONTACT> list) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(list);
    }

    public CallObservable<List<CONTACT>> loadContacts(@NonNull Func1<getRemoteControlClient, CallObservable<List<CONTACT>>> req,
                                                                       Action1<List<CONTACT>> requestAction) {
        return MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancelAll(req, requestAction);
    }

    public void clearAll() {
        MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel();
        // Runs after the delegate call, so each clearAll makes both calls in this order.
        addOnActiveChangeListener.cancelAll().cancel();
    }

    public void reset() {
        // reset does everything clearAll does, then calls the delegate's no-argument cancel().
        clearAll();
        MediaControllerCompatApi24.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel();
    }
}
