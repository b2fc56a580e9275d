package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

import java.util.List;

/**
 * A guest's mic panel: idle, applying (with the users waiting) or on the mic.
 */
public interface ClubGuestView {
    void hide();

    void showApplying();

    void showOnMic();

    void showIdle();

    void showApplyButton();

    void showAwaitingApply();

    void updateUsers(List<LinkApplyUserEntity> users);

    void onStateChange(int newState);

    void showMuted();

    void setMuteState(int state);

    void close();

    void setTitle(String title);

    void onReady();

    void onStatusChanged(int status);
}
