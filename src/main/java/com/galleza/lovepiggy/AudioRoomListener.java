/*
 * Declares callbacks for an audio room view: showing and hiding, lifecycle steps, count, progress
 * and status changes, errors, text messages and the list of users applying to link.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;

import java.util.List;

public interface AudioRoomListener {

    void show();

    void hide();

    void onReady();

    void onUpdate();

    void onStop();

    void onClear();

    void onReset();

    boolean isShowing();

    void onCountChanged(int count);

    void onProgress(int status);

    void onDismiss();

    void onStatus(int status);

    void onError();

    void onMessage(String message);

    void onApplyUsers(List<LinkApplyUserEntity> users);
}
