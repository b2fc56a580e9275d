package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * Pairs a sent request with its ack: register marks the request with its id, matches tells
 * whether an ack belongs to it.
 */
public interface ColorRes {

    void register(SendRequest request, String messageId);

    boolean matches(SendRequest request, JSONObject ack);
}
