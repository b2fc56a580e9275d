package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** Answer to a gift sent in a private chat (App/api/message/send_gift); only its envelope is read. */
public class GiftSendModel extends BaseModel {
}
