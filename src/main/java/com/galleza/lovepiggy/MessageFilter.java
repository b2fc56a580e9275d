/*
 * Sends JSON messages to a sink when their module and tag match this filter, where "*" matches
 * anything. When there are no sub-messages, dispatch sends the whole parent object once.
 * Otherwise, for each matching sub-message, it rewrites parent's "ms" field to an array holding
 * only that message before sending, so the same parent object is mutated and sent once per match.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {
    /**
     * 匹配哪个module的消息，*表示全部
     */
    public String module;

    /**
     * 匹配这个tag, *表示全部
     */
    public String tag;

    public MessageSink sink;

    public MessageFilter(String module, String tag, MessageSink sink) {
        this.module = module;
        this.tag = tag;
        this.sink = sink;
    }

    private boolean matches(String module, String tag) {
        return (TextUtils.equals(this.module, "*") || TextUtils.equals(this.module, module))
                && (TextUtils.equals(this.tag, "*") || TextUtils.equals(this.tag, tag));
    }

    public void dispatch(String module, JSONArray msgs, JSONObject parent) {
        if (msgs == null || msgs.length() < 1) {
            // With no sub-messages the tag is taken as empty, so only a filter whose tag is "*" or
            // empty receives the parent.
            if (matches(module, "")) {
                sink.send(parent);
            }
        } else {
            int length = msgs.length();
            for (int i = 0; i < length; i++) {
                JSONObject message = msgs.optJSONObject(i);
                String tag = message.optString("tp");
                if (matches(module, tag)) {
                    JSONArray filteredArray = new JSONArray();
                    filteredArray.put(message);
                    try {
                        parent.put("ms", filteredArray);
                    } catch (JSONException e) {
                        AppLogger.log("MsgDispatcher", "更新ms失败 -> " + Log.getStackTraceString(e));
                    }
                    sink.send(parent);
                }
            }
        }
    }
}
