package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;

/** A message to send to a peer: its local seq id, type and content, and the conversation it goes in. */
public class SendParams {
    public int peerId;
    public long seqId;
    public int type;
    public String content;
    /** The peer's user, as stored on the conversation (contact_user). */
    public String user;
    public ChatContact contact;
}
