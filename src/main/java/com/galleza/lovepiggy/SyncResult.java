package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

/**
 * Where a history load of a chat thread stands: whether the server must be asked (success), from
 * which message and version on, and the stored messages already found.
 */
public class SyncResult {
    /** True when the server is to be asked for older messages. */
    public boolean success;
    public long lastMsgId;
    public long versionId;
    public long latestVersionId;
    /** Stored messages found without asking the server, or null. */
    public List<ChatMessage> messages;
}
