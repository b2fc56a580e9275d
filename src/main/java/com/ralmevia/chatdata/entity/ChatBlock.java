package com.ralmevia.chatdata.entity;

/**
 * One CHAT_BLOCK row: the ranges of message ids already loaded for a peer, kept as JSON in
 * blocks_content. ChatBlockDao builds it through the full constructor.
 */
public class ChatBlock {
    private Long id;

    private int peer_id;

    private String blocks_content;

    public ChatBlock(Long id, int peer_id, String blocks_content) {
        this.id = id;
        this.peer_id = peer_id;
        this.blocks_content = blocks_content;
    }

    public ChatBlock() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public String getBlocks_content() {
        return blocks_content;
    }

    public void setBlocks_content(String blocks_content) {
        this.blocks_content = blocks_content;
    }
}
