package com.galleza.lovepiggy;

/**
 * The current user's role in the audio room, as the seat and mic-link views ask it; the permission
 * itself is ClubPermissionManager's. cancel: may manage the room (host, manager or super manager);
 * GiftWishUploadImageAdapter: is the room's creator.
 */
public final class setContentView {

    private setContentView() {
    }

    public static boolean cancel() {
        return ClubPermissionManager.hasManagePermission();
    }

    public static boolean GiftWishUploadImageAdapter() {
        return ClubPermissionManager.isClubCreator();
    }
}
