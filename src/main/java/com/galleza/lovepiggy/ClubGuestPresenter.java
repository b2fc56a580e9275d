package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

import java.util.List;

/**
 * The guest's side of the mic link as the guest's panel asks it.
 */
public interface ClubGuestPresenter {
    void attachView(ClubGuestView view);

    /** 0 idle, 1 applying, 2 on the mic. */
    int getLinkState();

    /** A copy of the users waiting for a seat. */
    List<LinkApplyUserEntity> getApplyUsers();

    boolean isMuted();

    /** When the user went on the mic, in milliseconds. */
    long getLinkStartTime();

    void applyLink(int slot);

    void cancelApply();

    void cutLink();

    void toggleMute();
}
