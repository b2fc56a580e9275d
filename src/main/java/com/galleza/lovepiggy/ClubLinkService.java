package com.galleza.lovepiggy;

import android.app.Activity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Keeps the link manager of the club room being shown; a new room's manager replaces the earlier
 * one, which is released. Making it enters the room's session in {@link AudioRoomManager};
 * release (the room page's exit) leaves that session.
 */
public class ClubLinkService {

    private static final ClubLinkService INSTANCE = new ClubLinkService();

    private AudioLinkManager linkManager;

    private ClubLinkService() {
    }

    public static ClubLinkService getInstance() {
        return INSTANCE;
    }

    public AudioLinkManager createLinkManager(Activity activity, LiveModel liveModel) {
        releaseLinkManager();
        AudioRoomManager.getInstance().enterRoom(activity, liveModel);
        linkManager = new AudioLinkManager(activity, liveModel);
        return linkManager;
    }

    /** The display slot of user uid in the current room, -1 when the user is on no seat. */
    public int getMicSlot(int uid) {
        return linkManager == null ? -1 : linkManager.getMicSlot(uid);
    }

    /** The room's mode changed (1 normal, 2 friend mode, 3 accompany). */
    public void setRoomMode(int mode) {
        if (linkManager != null && linkManager.getCurrentRoom() != null) {
            linkManager.getCurrentRoom().mode = mode;
        }
        if (mode != 3) {
            AccompanyTimer.INSTANCE.stop();
        }
    }

    public AudioLinkManager getLinkManager() {
        return linkManager;
    }

    public LinkController getLinkController() {
        return linkManager;
    }

    public void release() {
        releaseLinkManager();
        AudioRoomManager.getInstance().leaveRoom();
    }

    private void releaseLinkManager() {
        AccompanyTimer.INSTANCE.stop();
        if (linkManager != null) {
            linkManager.release();
            linkManager = null;
        }
    }
}
