package com.galleza.lovepiggy;

/**
 * What the rows of the room's manage list ask of the room.
 */
public interface ClubManageContract {

    interface ClubManageListener {
        boolean isAdmin();

        void setManageVisible(boolean visible);

        void openUserCard(int uid);

        void openMemberList();

        /** Takes the waiting user uid onto a seat. */
        void acceptApply(int uid);

        /** Hangs up the link of user uid on seat slt. */
        void cutLink(int uid, int slt);

        /** 1 mutes, 0 opens the mic of user uid. */
        void setMute(int uid, int mute);
    }
}
