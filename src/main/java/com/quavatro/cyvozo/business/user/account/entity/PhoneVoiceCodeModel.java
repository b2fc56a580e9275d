package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the phone code request: the request id to send back with the code.
 */
public class PhoneVoiceCodeModel extends BaseModel {

    public String request_id;
}
