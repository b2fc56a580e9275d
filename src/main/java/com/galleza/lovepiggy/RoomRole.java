package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The current user's role in the room they are in: its owner (the creator), its host (a super
 * manager) or an admin (a manager).
 */
public final class RoomRole {

    private RoomRole() {
    }

    public static boolean isOwner() {
        LiveModel live = RoomManager.ins().currentLive;
        return live != null && live.creator != null && live.creator.id == UserManager.ins().getUserId();
    }

    public static boolean isHost() {
        return AdminManagerImpl.getInstance().isSuperAdmin();
    }

    public static boolean isAdmin() {
        return AdminManagerImpl.getInstance().isAdmin();
    }
}
