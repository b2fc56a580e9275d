/*
 * Contract for message handlers: handleMessage takes a client and a JSON object and returns a
 * boolean, and cancel takes a client and a reason.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface ConnMessageHandler {
  boolean handleMessage(ConnClient client, JSONObject object);
  void cancel(@NonNull ConnClient client, @NonNull String reason);
}
