/*
 * Plain data holder for one chat conversation: its contact, display details, unread count and last
 * message time.
 */
package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;

public class ChatSessionInfo {
    public ChatContact contact;
    public String avatar;
    public String name;
    public int type;
    public int unreadCount;
    public long lastMessageTime;
}
