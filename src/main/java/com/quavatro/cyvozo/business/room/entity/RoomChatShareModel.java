package com.quavatro.cyvozo.business.room.entity;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A "share the room" chat line: whether it offers a share button (clickShare) and its text
 * (btnContent), and whether the sender is replaced by another user (replace, replaceUser).
 */
public class RoomChatShareModel {
    public boolean replace;
    public UserModel replaceUser;
    public String btnContent;
    public boolean clickShare;
    /** What the button does ("t" of the click object). */
    public String clickType;

    /**
     * Sets the button's action; a line with an action offers the share button.
     */
    public void setClickShare(String clickType) {
        this.clickType = clickType;
        this.clickShare = !TextUtils.isEmpty(clickType);
    }
}
