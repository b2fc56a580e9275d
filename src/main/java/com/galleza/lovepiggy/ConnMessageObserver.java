package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * Receives the downlink messages of the long connection (one JSON object each).
 */
public interface ConnMessageObserver {
    void onMessage(JSONObject message);
}
