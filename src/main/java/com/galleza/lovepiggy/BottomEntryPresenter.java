package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.model.EmojiWallEnterModel;
import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscription;

/**
 * The state of a club room's bottom-bar entry, as the server's entry status gives it (1 open,
 * anything else closed). The state is 0 until the answer arrives.
 */
public class BottomEntryPresenter {

    public interface Callback {
        void updateLinkEntry(int state);
    }

    private Callback callback;
    private int state = 0;
    private Subscription subscription;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public void request() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = AudioClubNetManager.getEmojiWallEnter()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(this::onEntryStatus, e -> IKLog.d("BottomEntryPresenter.request: " + e.getMessage()));
    }

    private void onEntryStatus(EmojiWallEnterModel model) {
        if (model == null || model.data == null) {
            return;
        }
        state = model.data.status;
        if (callback != null) {
            callback.updateLinkEntry(state);
        }
    }
}
