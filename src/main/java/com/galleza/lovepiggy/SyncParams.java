package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

/** A sync of new messages of a chat thread: the peer, its conversation and the last message known. */
public class SyncParams {
    public int peerId;
    public String user;
    public ChatContact contact;
    public IChatMessage lastMessage;
}
