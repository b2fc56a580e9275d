package com.galleza.lovepiggy;

/**
 * Asks the room page to close its bottom panel.
 */
public class CloseBottomPanelEvent {
}
