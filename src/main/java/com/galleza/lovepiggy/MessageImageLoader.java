package com.galleza.lovepiggy;

/**
 * The chat page's picture loader for image messages; it is the page's MessageCallbacks.
 */
public interface MessageImageLoader extends MessageCallbacks {
}
