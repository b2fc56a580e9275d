package com.galleza.lovepiggy;

/**
 * Posted each time the profile edit page pauses (left or covered by another screen).
 */
public class EditPagePauseEvent {
}
