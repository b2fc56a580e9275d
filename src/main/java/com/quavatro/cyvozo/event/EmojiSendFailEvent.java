package com.quavatro.cyvozo.event;

/**
 * Posted when the server refuses an emoji sent in the room.
 */
public class EmojiSendFailEvent {
}
