package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The other user of a chat contact as the contact list stores it (the contact_user JSON); it is
 * a UserModel, so the chat screen opens with it as with any user.
 */
public class IMChatUserEntity extends UserModel {
}
