package com.galleza.lovepiggy;

/**
 * Asks the room page to close its bottom panel and open the sound console.
 */
public class OpenSoundConsoleEvent {
}
