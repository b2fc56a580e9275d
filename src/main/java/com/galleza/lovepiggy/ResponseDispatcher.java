/*
 * One shared instance parses a packet's text and hands each JSON object that passes the caller's
 * GidFilter to ConnMessageRegistry.dispatch, one at a time and in array order. The filter is asked
 * once per message, so different packets can go through different filters.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把收到的包拆成一条条 JSON 消息交给 {@link ConnMessageRegistry}。正文可以是数组、带 "bus_buf" 数组的对象，
 * 或单个对象；gid 不是本连接的消息被丢弃。
 */
public final class ResponseDispatcher {

    private static final String TAG = "ResponseDispatcher";
    private static final ResponseDispatcher INSTANCE = new ResponseDispatcher();

    public interface GidFilter {
        boolean isSameGid(JSONObject body);
    }

    private ResponseDispatcher() {
    }

    public static ResponseDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Packet packet, GidFilter filter) {
        String text = packet.text;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // Only the first character picks the shape, so text with leading whitespace falls to
            // the not-JSON branch and is only logged.
            if (text.startsWith("[")) {
                dispatchAll(new JSONArray(text), filter);
            } else if (text.startsWith("{")) {
                JSONObject body = new JSONObject(text);
                // When an object carries a bus_buf array, only its entries are dispatched; the
                // object's other keys are not sent anywhere.
                JSONArray items = body.optJSONArray("bus_buf");
                if (items != null) {
                    dispatchAll(items, filter);
                } else {
                    dispatchOne(body, filter);
                }
            } else {
                Logs.warn(TAG, "body is not json: " + packet);
            }
        } catch (JSONException e) {
            Logs.error(TAG, "parse body failed: " + packet, e);
        }
    }

    private void dispatchAll(JSONArray items, GidFilter filter) {
        for (int i = 0; i < items.length(); i++) {
            // Entries that are not objects (numbers, strings, nested arrays, null) are skipped
            // without a log.
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                dispatchOne(item, filter);
            }
        }
    }

    private void dispatchOne(JSONObject message, GidFilter filter) {
        // A message the filter rejects never reaches the registry.
        if (!filter.isSameGid(message)) {
            Logs.info(TAG, "drop message of another gid: " + message);
            return;
        }
        ConnMessageRegistry.dispatch(message);
    }
}
