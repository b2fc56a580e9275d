package com.galleza.lovepiggy;

/**
 * The current user's role in the audio room, as the seat and mic-link views ask it; the permission
 * itself is ClubPermissionManager's. canManageRoom: may manage the room (host, manager or super manager);
 * isRoomCreator: is the room's creator.
 */
public final class AudioRoomRole {

    private AudioRoomRole() {
    }

    public static boolean canManageRoom() {
        return ClubPermissionManager.hasManagePermission();
    }

    public static boolean isRoomCreator() {
        return ClubPermissionManager.isClubCreator();
    }
}
