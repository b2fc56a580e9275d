package com.galleza.lovepiggy;

/**
 * Receives the room messages meant for the room's commercial delegates (e.g. the match gifts of
 * the friend mode), which play them as room effects.
 */
public interface CommercialListener {

    void onCommercialMessage(String liveId, CommercialMessage message);
}
