/*
 * Accessor contract for the columns of one stored chat message, so chat code can read and update a
 * message without depending on the database entity class.
 */
package com.ralmevia.chatdata.entity;

/**
 * A stored chat message (CHAT_MESSAGE row) as the chat managers and sorters read it; ChatMessage is the greenDAO entity.
 */
public interface IChatMessage {
    boolean isNormalStatus();
    Long getId();
    void setId(Long id);
    long getCreate_time();
    void setCreate_time(long create_time);
    long getUpdate_time();
    void setUpdate_time(long update_time);
    long getMsgid();
    void setMsgid(long msgid);
    String getContent();
    void setContent(String content);
    int getStatus();
    void setStatus(int status);
    int getType();
    void setType(int type);
    int getHas_read();
    void setHas_read(int has_read);
    boolean getIs_sender();
    void setIs_sender(boolean is_sender);
    long getSeq_id();
    void setSeq_id(long seq_id);
    int getDelete_flag();
    void setDelete_flag(int delete_flag);
    int getPeer_id();
    void setPeer_id(int peer_id);
    long getVersion_id();
    void setVersion_id(long version_id);
    /**
     * getSort_Key is a separate method from getSort_key, differing only in the case of K, and has
     * no setter, so every implementation must provide both getters.
     */
    long getSort_Key();
    String getMsg_error();
    void setMsg_error(String msg_error);
    long getSort_key();
    void setSort_key(long sort_key);
}
