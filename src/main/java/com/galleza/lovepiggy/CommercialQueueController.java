package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue part of a room's commercial delegate: the users waiting in the room's queue (from
 * {@link QueueEvent} and {@link QueueUpdateEvent}). The queue view shows the queue's line and its
 * length, with the cancel text when the current user is in it; the secondary view shows the user
 * at the head of the queue. Both are hidden while the queue is empty, and nothing is redrawn
 * while the queue is paused.
 */
public class CommercialQueueController {
    private final String liveId;
    private final String cancelText;
    private UserModel userCache;
    private final List<UserModel> users = new ArrayList<>();
    private String line = "";
    private boolean running;

    private LinearLayout queueView;
    private TextView queueText;
    private TextView cancelView;
    private FrameLayout secondaryView;
    private TextView headText;

    private final CommercialAdapter.Listener queueListener = new PartListener();
    private final CommercialAdapter.Listener secondaryListener = new PartListener();

    public CommercialQueueController(Context context, String liveId, UserModel userCache, String cancelText) {
        this.liveId = liveId;
        this.userCache = userCache;
        this.cancelText = cancelText;
        if (context != null) {
            queueView = new LinearLayout(context);
            queueView.setOrientation(LinearLayout.HORIZONTAL);
            queueText = new TextView(context);
            cancelView = new TextView(context);
            cancelView.setText(cancelText);
            queueView.addView(queueText);
            queueView.addView(cancelView);
            secondaryView = new FrameLayout(context);
            headText = new TextView(context);
            secondaryView.addView(headText);
        }
        refresh();
    }

    public String getLiveId() {
        return liveId;
    }

    /** The room's owner, whom the queue is for. */
    public void updateUserCache(UserModel userCache) {
        this.userCache = userCache;
        refresh();
    }

    public ViewGroup getQueueView() {
        return queueView;
    }

    public CommercialAdapter.Listener getQueueListener() {
        return queueListener;
    }

    public ViewGroup getSecondaryView() {
        return secondaryView;
    }

    public CommercialAdapter.Listener getSecondaryListener() {
        return secondaryListener;
    }

    public void handleQueueUpdate(List<UserModel> data, String extra) {
        line = extra == null ? "" : extra;
        handleQueueEvent(data);
    }

    public void handleQueueEvent(List<UserModel> data) {
        users.clear();
        if (data != null) {
            users.addAll(data);
        }
        refresh();
    }

    public List<UserModel> getUsers() {
        return new ArrayList<>(users);
    }

    public void startQueue() {
        running = true;
        refresh();
    }

    public void resumeQueue() {
        running = true;
        refresh();
    }

    public void pauseQueue() {
        running = false;
    }

    public void releaseQueue() {
        running = false;
        users.clear();
        line = "";
        if (queueView != null) {
            queueView.setVisibility(View.GONE);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
    }

    private boolean selfQueued() {
        int uid = UserManager.getInstance().getUid();
        for (UserModel user : users) {
            if (user != null && user.id == uid) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        if (!running || queueView == null) {
            return;
        }
        boolean empty = users.isEmpty();
        queueView.setVisibility(empty ? View.GONE : View.VISIBLE);
        secondaryView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        queueText.setText(line + " " + users.size());
        cancelView.setVisibility(selfQueued() ? View.VISIBLE : View.GONE);
        UserModel head = users.get(0);
        headText.setText(head == null || head.nick == null ? "" : head.nick);
    }

    /** Follows the host: shown again on start and resume, stopped on pause, emptied on release. */
    private class PartListener implements CommercialAdapter.Listener {
        @Override
        public void onStart() {
            startQueue();
        }

        @Override
        public void onResume() {
            resumeQueue();
        }

        @Override
        public void onPause() {
            pauseQueue();
        }

        @Override
        public void onRelease() {
            releaseQueue();
        }
    }
}
