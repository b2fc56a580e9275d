package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;

/** A failed message to send again: which one (peer, msg id, seq id) and the seq id it gets now. */
public class ResendParams {
    public int peerId;
    public long msgId;
    public long seqId;
    public long newSeqId;
    public String user;
    public ChatContact contact;
}
