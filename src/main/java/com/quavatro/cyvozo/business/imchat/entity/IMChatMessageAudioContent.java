package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Voice part of a chat message (type 4): the local recording, the uploaded url, seconds. */
public class IMChatMessageAudioContent implements ProguardKeep {
    public String localurl;
    public String url;
    public int duration;
}
