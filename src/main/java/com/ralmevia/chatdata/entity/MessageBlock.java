package com.ralmevia.chatdata.entity;

/**
 * A range of message ids of one conversation that is known to be complete locally: ids above
 * min_msg_id up to and including max_msg_id.
 */
public class MessageBlock {
    public long min_msg_id;

    public long max_msg_id;

    public MessageBlock() {
    }

    public MessageBlock(long min_msg_id, long max_msg_id) {
        this.min_msg_id = min_msg_id;
        this.max_msg_id = max_msg_id;
    }
}
