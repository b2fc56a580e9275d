/*
 * Holds the single current audio room session for the process and reuses it or replaces it on
 * entry, depending on whether the room id changes. Leaving resets the shared link, seat and panel
 * caches, timers, switches and the receiver registry, then calls ZegoKeeper.releaseZegoSDK. Most
 * accessors pass through to the session and return a fixed default when there is none. The manager
 * also keeps the current room's public messages in a bounded list, along with link models, a flag
 * and a scale value. enterRoom must come before the session accessors can return anything.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.meelivevideo.zego.ZegoKeeper;

import java.util.LinkedList;
import java.util.List;

public class AudioRoomManager {

    private AudioRoomSession session = null;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AudioRoomManager instance;

    private boolean newRoomEntered = false;

    private AudioRoomManager() {

    }

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static AudioRoomManager getInstance() {
        if (instance == null) {
            synchronized (AudioRoomManager.class) {
                if (instance == null) {
                    instance = new AudioRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with a session in room "a", entering "b" leaves and releases the old session,
     * creates a new one and resets enterUiTime. Entering "a" again keeps the session and the
     * earlier enterUiTime, so the time tracked in the room keeps counting.
     */
    public AudioRoomSession enterRoom(Activity activity, LiveModel item) {
        if (session == null || session.getRoomModel() == null) {
            session = new AudioRoomSession();
            newRoomEntered = true;
        } else {
            if (!this.session.getRoomModel().id.equals(item.id)) {
                session.leaveRoom();
                session.release();
                session = new AudioRoomSession();
                newRoomEntered = true;
            } else {
                newRoomEntered = false;
            }
        }
        // enterUiTime is set only for a new room; repeat entries into the same room leave the
        // start time used by trackRoomQuit unchanged.
        if(newRoomEntered) {
            enterUiTime = System.currentTimeMillis();
            IKLog.d("LeaveAudioRoomTag", "ClubManagerInstance init() NewRoom enter_ui_time = " + enterUiTime);
        }
        session.attach(activity, newRoomEntered);
        session.setLiveModel(item);
        return session;
    }

    /**
     * Start of the visit in epoch milliseconds, and 0 until the first new room is entered.
     */
    protected long enterUiTime;

    /**
     * This only leaves the current room; entering the new one is still up to enterRoom.
     */
    public void checkRoomChange(LiveModel item) {
        if (session == null) return;
        if (session.getRoomModel() == null) return;
        if (!this.session.getRoomModel().id.equals(item.id)) {
            leaveRoom();
        }
    }

    /**
     * trackRoomQuit runs first because it reads the live model from the session, and
     * releaseResources nulls the session, which would make the tracking return early.
     */
    public void leaveRoom() {
        trackRoomQuit();
        RoomLinkCache.getInstance().clear();
        RoomSeatCache.getInstance().clear();
        RoomPanelCache.getInstance().reset();
        clearLinkModels();
        setFlag(false);
        clearMessages();
        releaseResources();
        RoomRefreshTask.stop();
    }

    private void releaseResources() {
        // With no session, none of the registries, timers, switches or the SDK below are touched.
        if (session == null) return;

        RoomReceiverRegistry.INSTANCE.release();

        RoomManager.ins().clearRunData();

        RoomTimers.clear();

        RoomSwitches.getInstance().setEnabled(false);
        RoomSwitches.getInstance().setVisible(false);

        RoomCounter.getInstance().setCount(0);

        if (session != null) {
            IKLog.d("ClubManagerInstance", "close cancelSendAskKeepAlive");
            session.cancelKeepAlive();
            session.leaveRoom();
            session.release();
            // Once session is null, later calls take their no-session default branches.
            session = null;
        }
        ZegoKeeper.releaseZegoSDK();
        IKLog.d("danaqq mVideoManager ZegoKeeper.releaseZegoSDK(); 3");
    }

    /**
     * addMessage compares each message's liveId with this value.
     */
    public String getRoomId() {
        if (session == null) {
            return "";
        }
        if (session.getRoomModel() == null) {
            return "";
        }
        return session.getRoomModel().id;
    }

    public String getShowId() {
        if (session == null) {
            return "";
        }
        if (session.getRoomModel() == null) {
            return "";
        }
        return String.valueOf(session.getRoomModel().show_id);
    }

    public int getMode() {
        if (session == null || session.getRoomModel() == null) {
            return 0;
        }
        return session.getRoomModel().mode;
    }

    /**
     * This writes into the session's room model, so getMode reads the new value until the session
     * changes.
     */
    public void setMode(int mode) {
        if (session == null || session.getRoomModel() == null) {
            return;
        }
        session.getRoomModel().mode = mode;
    }

    private SparseArray<LiveLinkModel> linkModels = new SparseArray<>();

    /**
     * The given array is stored as is, not copied.
     */
    public void setLinkModels(SparseArray<LiveLinkModel> models) {
        linkModels = models;
    }

    public void clearLinkModels() {
        linkModels.clear();
    }

    public boolean hasLinkModels() {
        return linkModels != null && linkModels.size() > 0;
    }

    /**
     * The lookup uses LiveLinkModel.getKey(), so any model with the same key counts as present.
     */
    public boolean containsLinkModel(LiveLinkModel model) {
        return linkModels != null && linkModels.size() > 0
                && linkModels.indexOfKey(model.getKey()) >= 0;
    }

    private boolean flag = false;

    private final List<PublicMessage> messages = new LinkedList<>();

    public void addMessage(PublicMessage message) {
        if (message == null) {
            return;
        }
        String liveId = message.liveId;
        if (liveId == null || !liveId.equals(getRoomId())) {
            return;
        }
        boolean selfMessage = isSelfMessage(message);
        if (selfMessage) {
            return;
        }
        // Example: at 6000 entries, subList(0, 3000) is cleared and the add brings the list to
        // 3001. At 5999 no trim happens and the list grows to 6000, so it never holds more than
        // 6000 entries.
        int size = messages.size();
        // keep the list bounded: drop the oldest entries, leaving the newest 3000
        if (size >= 6000) {
            messages.subList(0, size - 3000).clear();
        }
        messages.add(message);
    }

    public void removeMessage(int index) {
        if (index < 0 || index >= messages.size()) {
            return;
        }
        messages.remove(index);
    }

    /**
     * addMessage skips these. A message counts as the user's own only when it is type 1, not
     * local, and its sender id equals the logged-in uid; locally created messages still pass.
     */
    public boolean isSelfMessage(PublicMessage message) {
        return (!message.isLocalMessage) && (message.type == 1)
                && (message.fromUser != null)
                && (LoginManager.getInstance().getUid() == message.fromUser.id);
    }

    private void clearMessages() {
        messages.clear();
    }

    /**
     * The stored list itself is returned, so changes made by the caller change the kept messages.
     */
    public List<PublicMessage> getMessages() {
        return messages;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void toggleFlag() {
        this.flag = !this.flag;
    }

    /**
     * Unlike leaveRoom, this keeps the session, the caches and the SDK and only ends the tracked
     * visit, keep-alive, messages and refresh.
     */
    public void stop() {
        trackRoomQuit();
        cancelKeepAlive();
        clearMessages();
        RoomRefreshTask.stop();
    }

    private void trackRoomQuit() {
        LiveModel liveModel = getLiveModel();
        if (liveModel == null) {
            return;
        }
        IKLog.d("LeaveAudioRoomTag", "ClubManagerInstance.trackLiveViewQuit()");
        if (enterUiTime > 0) {
            // Example: entry at 10000 ms and quit at 75500 ms give 65 seconds, since integer
            // division truncates. Without a recorded entry time, 0 is reported.
            long roomTimeSec = (System.currentTimeMillis() - enterUiTime) / 1000;
            LeaveRoomTracker.track(liveModel.id, liveModel.creator.id, roomTimeSec,
                    RoomManager.ins().from.getSource(), liveModel.token);
        } else {
            LeaveRoomTracker.track(liveModel.id, liveModel.creator.id, 0L,
                    RoomManager.ins().from.getSource(), liveModel.token);
        }
    }

    private void cancelKeepAlive() {
        if (session != null) {
            IKLog.d("ClubManagerInstance", "cancelSendAskKeepAlive");
            session.cancelKeepAlive();
        }
    }

    public LinkManagerListener getCallback() {
        if (session == null) return null;
        return session.getCallback();
    }

    public void setRoomBg(RoomBgInfo info) {
        if (session == null) return;
        session.setRoomBg(info);
    }

    public LiveModel getLiveModel() {
        if (session == null) return null;
        return session.liveModel;
    }

    /**
     * Returns -1 when there is no session.
     */
    public int getStatus(int status) {
        if (session == null) return -1;
        return session.getStatus(status);
    }

    public long getDuration() {
        if (session == null) return 0;
        return session.getDuration();
    }

    public void setIndex(int index) {
        if (session == null) return;
        session.setIndex(index);
    }

    public void updateIndex(int index) {
        if (session == null) return;
        session.updateIndex(index);
    }

    public void updateCount(int count) {
        if (session == null) return;
        session.updateCount(count);
    }

    public void setCount(int count) {
        if (session == null) return;
        session.setCount(count);
    }

    public void setStatusText(String text) {
        if (session == null) return;
        session.setStatusText(text);
    }

    public void setName(String name) {
        if (session == null) return;
        session.setName(name);
    }

    public void disconnect() {
        if (session == null) return;
        session.disconnect();
    }

    public void trackQuit() {
        if (session == null) return;
        session.trackQuit();
    }

    /**
     * The default is 0.8. setScale stores the value and pushes it to the session, while applyScale
     * only pushes, so getScale returns the last value given to setScale.
     */
    private float scale = 0.8f;

    public void setScale(float scale) {
        this.scale = scale;
        applyScale(scale);
    }

    public void applyScale(float scale) {
        if (session == null) return;
        session.setScale(scale);
    }

    public void applyFlag(boolean flag) {
        if (session == null) return;
        session.setFlag(flag);
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Both isConnected and isRunning report true when there is no session.
     */
    public boolean isConnected() {
        return session == null ? true : session.isConnected();
    }

    public boolean isRunning() {
        return session == null ? true : session.isRunning();
    }

    public void setActive(boolean active) {
        if (session == null) return;
        session.setActive(active);
    }

    /**
     * Returns -1 when there is no session.
     */
    public int getValueAt(int position) {
        if (session == null) return -1;
        return session.getValueAt(position);
    }

    public boolean hasData() {
        if (session == null) return false;
        return session.hasData();
    }

    /**
     * Returns null when there is no session.
     */
    public SparseArray<AudioLinkInfo> getAudioLinks() {
        return session != null ? session.getAudioLinks() : null;
    }

}
