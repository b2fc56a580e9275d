/*
 * Accessor contract for the columns of one stored chat contact, so chat code can read and update a
 * contact without depending on the database entity class.
 */
package com.ralmevia.chatdata.entity;

/**
 * A stored chat contact (CHAT_CONTACT row) as the chat managers read it; ChatContact is the greenDAO entity.
 */
public interface IChatContact {
    Long getId();
    void setId(Long id);
    int getPeer_id();
    void setPeer_id(int peer_id);
    long getCreate_time();
    void setCreate_time(long create_time);
    long getUpdate_time();
    void setUpdate_time(long update_time);
    long getLast_msgid();
    void setLast_msgid(long last_msgid);
    String getLast_msg();
    void setLast_msg(String last_msg);
    String getContact_user();
    void setContact_user(String contact_user);
    int getUnread_count();
    void setUnread_count(int unread_count);
    int getContact_type();
    void setContact_type(int contact_type);
    String getStatus();
    void setStatus(String status);
    /**
     * ContactSorter compares this first: a higher top_weight puts the contact earlier in the list.
     */
    int getTop_weight();
    void setTop_weight(int top_weight);
    long getLocal_update_time();
    void setLocal_update_time(long local_update_time);
    int getDelete_flag();
    void setDelete_flag(int delete_flag);
    boolean isLocalDelete();
    boolean isNetDelete();
    long getVersion_id();
    void setVersion_id(long version_id);
    int getUnread_gift_count();
    void setUnread_gift_count(int unread_gift_count);
    /**
     * ContactSorter uses this when top weights tie, higher first, so a contact with sort_key 200
     * comes before one with 150.
     */
    long getSort_key();
    void setSort_key(long sort_key);
    int getStick();
    void setStick(int stick);
}
