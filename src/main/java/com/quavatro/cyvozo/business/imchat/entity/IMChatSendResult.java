package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Answer to sending a message: refresh 1 asks the page to reload the thread. */
public class IMChatSendResult implements ProguardKeep {
    public int refresh;
}
