package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.LinkedList;

/**
 * The event part of a room's commercial delegate: enter-room notices and the room messages handed
 * to the delegate ({@link CommercialMessage}) are shown one after another on the event view, each
 * for {@link #SHOW_MILLIS}. Paused events keep their queue; released ones drop it.
 */
public class CommercialEventController {
    static final long SHOW_MILLIS = 3000;

    private UserModel selfInfo;
    private final UserModel userCache;
    private final String cancelText;
    private final sendQueueTitle player;
    private final TextView eventView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> pending = new LinkedList<>();
    private boolean showing;
    private boolean paused;
    private boolean released;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showing = false;
            showNext();
        }
    };

    public CommercialEventController(Context context, UserModel selfInfo, UserModel userCache, String cancelText,
                                     sendQueueTitle player) {
        this.player = player;
        this.selfInfo = selfInfo;
        this.userCache = userCache;
        this.cancelText = cancelText;
        this.eventView = context == null ? null : new TextView(context);
        if (eventView != null) {
            eventView.setVisibility(View.GONE);
        }
    }

    public void updateSelfInfo(UserModel selfInfo) {
        this.selfInfo = selfInfo;
    }

    public UserModel getSelfInfo() {
        return selfInfo;
    }

    public View getEventView() {
        return eventView;
    }

    /** The event view's place among the room's layers: a higher index draws above. */
    public void setIndex(int index) {
        if (eventView != null) {
            eventView.setTranslationZ(index);
        }
    }

    public boolean isEnterRoomEnabled() {
        return !released && eventView != null;
    }

    public void showEnterRoom(UserEnterEvent message) {
        if (message == null) {
            return;
        }
        String text = message.content;
        if (TextUtils.isEmpty(text) && message.user != null) {
            text = message.user.nick;
        }
        enqueue(text);
    }

    /**
     * Shows a room message handed to the delegates of room liveId (its content line); a gift in it
     * (a match of the friend mode) is handed to the delegate's full-screen player as a match gift.
     */
    public void handle(String liveId, CommercialMessage message) {
        if (message == null || message.getMessage() == null) {
            return;
        }
        PublicMessage msg = message.getMessage();
        if (msg.liveId != null && liveId != null && !msg.liveId.equals(liveId)) {
            return;
        }
        enqueue(msg.content);
        if (player != null) {
            player.onMatchGift(GiftTimerManager.getInstance().createSession(msg, message.isLocal()));
        }
    }

    public void pauseEvents() {
        paused = true;
        handler.removeCallbacks(next);
        showing = false;
        if (eventView != null) {
            eventView.setVisibility(View.GONE);
        }
    }

    public void releaseEvents() {
        pauseEvents();
        released = true;
        pending.clear();
    }

    private void enqueue(String text) {
        if (released || TextUtils.isEmpty(text)) {
            return;
        }
        pending.offer(text);
        paused = false;
        showNext();
    }

    private void showNext() {
        if (showing || paused || eventView == null) {
            return;
        }
        String text = pending.poll();
        if (text == null) {
            eventView.setVisibility(View.GONE);
            return;
        }
        showing = true;
        eventView.setText(text);
        eventView.setVisibility(View.VISIBLE);
        handler.postDelayed(next, SHOW_MILLIS);
    }
}
