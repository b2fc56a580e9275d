package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * Hears the long-connection downlink messages it was registered for in ConnMessageRegistry.
 */
public interface ConnMessageObserver {
    void onMessage(JSONObject jsonObject);
}
