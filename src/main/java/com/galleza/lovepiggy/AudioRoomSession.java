package com.galleza.lovepiggy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;

/**
 * One stay in an audio room, held by {@link AudioRoomManager}: the room's model, the page showing
 * it (held weakly), the users on its seats (from the room's link manager), the page's listener and the state the room page
 * reports (status, counters, scale). leaveRoom ends the stay; release drops everything it holds.
 */
public class AudioRoomSession {

    private static final String TAG = "AudioRoomSession";

    /** The room of this session; null until setLiveModel and after release. */
    LiveModel liveModel;

    private WeakReference<Activity> activityRef;
    private LinkManagerListener callback;
    /** Users on the seats, by seat (slt). */
    private final SparseArray<AudioLinkInfo> audioLinks = new SparseArray<>();

    private boolean connected;
    private boolean running;
    private boolean active;
    private boolean flag;
    private boolean keepAlive;
    private long startTime;
    private int index;
    private int count;
    private float scale = 0.8f;
    private String statusText = "";
    private String name = "";

    /**
     * Binds the session to the room page. A new room starts its stay (time, seat list) afresh; the
     * same room keeps them.
     */
    public void attach(Activity activity, boolean newRoom) {
        activityRef = new WeakReference<>(activity);
        if (activity instanceof LinkManagerListener) {
            callback = (LinkManagerListener) activity;
        }
        if (newRoom) {
            startTime = System.currentTimeMillis();
            audioLinks.clear();
            index = 0;
            count = 0;
        }
        connected = true;
        running = true;
        keepAlive = true;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        if (liveModel != null && liveModel.name != null) {
            name = liveModel.name;
        }
    }

    /** The room of this session, null when none is set. */
    public LiveModel getRoomModel() {
        return liveModel;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public LinkManagerListener getCallback() {
        return callback;
    }

    public void setRoomBg(RoomBgInfo info) {
        if (liveModel != null) {
            liveModel.bg = info;
        }
    }

    /**
     * Ends the stay in the room: the link goes down and the seat list is dropped. When the room
     * page is gone (the room lives on in the floating window) and the long connection is still in
     * this room, it leaves it (c.lr); an open page leaves it itself.
     */
    public void leaveRoom() {
        IKLog.d(TAG, "leaveRoom " + (liveModel == null ? "" : liveModel.id));
        Activity page = getActivity();
        if (liveModel != null && TextUtils.equals(liveModel.id, ConnMessageRegistry.getRoomId())
                && (page == null || page.isFinishing())) {
            LiveCommandSender.leaveRoom();
        }
        cancelKeepAlive();
        connected = false;
        running = false;
        audioLinks.clear();
    }

    /** Drops what the session holds; it is not used again afterwards. */
    public void release() {
        leaveRoom();
        callback = null;
        activityRef = null;
        liveModel = null;
    }

    /** Stops keeping the room's link alive. */
    public void cancelKeepAlive() {
        keepAlive = false;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /** The mute state of the user on seat slt, -1 when the seat is empty. */
    public int getStatus(int slt) {
        AudioLinkInfo info = audioLinks.get(slt);
        return info == null ? -1 : info.mute;
    }

    /** Milliseconds since the stay in this room began, 0 before it began. */
    public long getDuration() {
        return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void updateIndex(int index) {
        this.index = index;
    }

    /** Counts never go below 0. */
    public void updateCount(int count) {
        this.count = Math.max(0, this.count + count);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setStatusText(String text) {
        statusText = text == null ? "" : text;
    }

    public void setName(String name) {
        this.name = name;
        if (liveModel != null) {
            liveModel.name = name;
        }
    }

    public void disconnect() {
        connected = false;
    }

    /** Reports how long the stay lasted. */
    public void trackQuit() {
        if (liveModel != null && liveModel.creator != null) {
            LeaveRoomTracker.track(liveModel.id, liveModel.creator.id, getDuration() / 1000,
                    liveModel.fromEntity == null ? "" : liveModel.fromEntity.getSource(), liveModel.token);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isRunning() {
        return running;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The seat (slt) at position in the seat list, -1 outside it. */
    public int getValueAt(int position) {
        if (position < 0 || position >= audioLinks.size()) {
            return -1;
        }
        return audioLinks.keyAt(position);
    }

    public boolean hasData() {
        return liveModel != null && audioLinks.size() > 0;
    }

    /** Users on the seats, by seat, as the room's link manager last had them. */
    public SparseArray<AudioLinkInfo> getAudioLinks() {
        AudioLinkManager manager = ClubLinkService.getInstance().getLinkManager();
        LiveModel managed = manager == null ? null : manager.getCurrentRoom();
        if (liveModel != null && managed != null && TextUtils.equals(liveModel.id, managed.id)) {
            audioLinks.clear();
            for (AudioLinkInfo info : manager.getLinkInfos()) {
                if (info != null) {
                    audioLinks.put(info.slt, info);
                }
            }
        }
        return audioLinks;
    }
}
