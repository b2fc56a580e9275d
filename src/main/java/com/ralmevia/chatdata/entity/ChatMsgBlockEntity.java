package com.ralmevia.chatdata.entity;

import java.util.List;

/**
 * The message blocks of one peer held in memory, with the id of their CHAT_BLOCK row.
 */
public class ChatMsgBlockEntity {
    public int peer_id;

    public List<MessageBlock> mBlocks;

    public long db_id;

    /** Forgets the peer, its blocks and its row. */
    public void release() {
        peer_id = 0;
        mBlocks = null;
        db_id = 0;
    }
}
