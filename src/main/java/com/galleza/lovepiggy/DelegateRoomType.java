package com.galleza.lovepiggy;

/**
 * The kind of room a commercial delegate is set up in: a plain room, a multi-user room, or a
 * multi-user room with the new layout.
 */
public enum DelegateRoomType {
    DEFAULT,
    MULTI,
    MULTI_NEW_UI
}
