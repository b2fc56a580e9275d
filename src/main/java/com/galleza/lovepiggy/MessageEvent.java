package com.galleza.lovepiggy;

/**
 * Event of a chat contact being opened; the chat panels over the room close on it.
 */
public class MessageEvent {
}
