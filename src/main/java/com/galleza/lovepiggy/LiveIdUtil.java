/*
 * Decides whether a JSON message belongs to a given live room by reading its "liveid" field.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class LiveIdUtil {
    /**
     * 判断消息是否属于指定直播间
     *
     * @param json 消息数据
     * @param lid  直播间ID
     */
    public static boolean isSameLive(JSONObject json, @NonNull String lid) {
        if (json == null) {
            return false;
        }
        String id = getLiveId(json);
        // A missing "liveid" reads as "0" and so matches every room; for example, liveid "123"
        // matches lid "123" but not "456".
        return TextUtils.equals(id, lid) || TextUtils.equals(id, "0");//"0" 匹配所有直播间
    }

    /**
     * 获取直播间ID，没有时为"0"
     *
     * @param json 消息数据
     */
    public static String getLiveId(@NonNull JSONObject json) {
        String id = json.optString("liveid", "0");
        return id;
    }
}
