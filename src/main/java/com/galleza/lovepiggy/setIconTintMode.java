package com.galleza.lovepiggy;

/**
 * Event: the new public messages tip was clicked, so the chat list goes to its newest message.
 */
public class setIconTintMode {
}
