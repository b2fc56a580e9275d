package com.galleza.lovepiggy;

/**
 * Asks the room page to close its contacts list.
 */
public class DismissContactsEvent {
}
