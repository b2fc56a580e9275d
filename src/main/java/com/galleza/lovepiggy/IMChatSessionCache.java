package com.galleza.lovepiggy;

/**
 * The type of IMChattingView.sessionCache, a slot for the state of the chat session last open;
 * nothing fills it yet.
 */
public class IMChatSessionCache {
}
