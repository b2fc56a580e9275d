package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Image part of a chat message (type 2): the local file before upload, the url after. */
public class IMChatMessageImageContent implements ProguardKeep {
    public String localUrl;
    public String url;
    public int width;
    public int height;
}
