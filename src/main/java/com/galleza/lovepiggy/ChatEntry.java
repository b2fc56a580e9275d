/*
 * Mutable holder for one chat room's contact, name, unread count and times.
 */
package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;

public class ChatEntry {
    public long roomId;
    public long updateTime;
    public ChatContact contact;
    public String name;
    public int unreadCount;
    public long lastTime;
}
