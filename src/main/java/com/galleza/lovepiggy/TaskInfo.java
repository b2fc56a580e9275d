/*
 * An immutable record of a key, a run code and a time read from JSON.
 */
package com.galleza.lovepiggy;

import org.json.JSONObject;

public class TaskInfo {

    public final String key;
    public final String runCode;
    public final long time;

    /**
     * Missing fields do not throw: optString gives an empty string and optLong gives 0. The run
     * code is read from "runcode".
     */
    public static TaskInfo fromJson(JSONObject json) {
        String key = json.optString("key");
        String runCode = json.optString("runcode");
        long time = json.optLong("time");
        return new TaskInfo(key, runCode, time);
    }

    public TaskInfo(String key, String runCode, long time) {
        this.key = key;
        this.runCode = runCode;
        this.time = time;
    }
}
