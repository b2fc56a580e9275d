package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the open chat should fetch the messages newer than those shown.
 */
public class MessageRefreshEvent {
}
