package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One seat's heart choice in make-friend mode: the seat (slot, 1-based), the seat's user (slot_uid, slot_user), the choice
 * (selected: -1 none, above 2 the chosen seat plus 2) and whether it is published (publish 2).
 */
public class FriendSelectModel {
    public int slot;
    public int slot_uid;
    public UserModel slot_user;
    public int selected;
    public int publish;
}
