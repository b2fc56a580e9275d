package com.galleza.lovepiggy;

/**
 * Posted when the home page can run the actions waiting for it (see HomeActionDispatcher).
 */
public class HomeActionEvent {
}
