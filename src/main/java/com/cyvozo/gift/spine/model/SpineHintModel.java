package com.cyvozo.gift.spine.model;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

/**
 * The card shown with a full-screen gift: whether to show it (isShow, 1 shows), its text and the
 * sender.
 */
public class SpineHintModel implements Serializable {
    public int isShow;
    public String hintContent;
    public UserModel senderUser;
}
