/*
 * The id goes into the request's b object under id, and a reply passes only when its own b.id
 * equals the id held by the CallSuper; one shared instance sits in INotificationSideChannel.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在请求中写入唯一标量，并据此校验返回数据。
 */
/* package */ class CheckResult implements BinderThread {

    static final CheckResult INotificationSideChannel = new CheckResult();

    @Override
    public void INotificationSideChannel(@NonNull CallSuper cs, @NonNull String checkResult) {
        // cs.cancel is the request body that receives the id.
        putId(checkResult, cs.cancel);
    }

    /**
     * 在请求中附带一个唯一标量
     *
     * @param id 唯一标量
     * @param data 表示请求的数据体
     */
    private void putId(@NonNull String id, JSONObject data) {
        // A request without a b object is sent unchanged, with no id.
        JSONObject b = data.optJSONObject("b");
        if (b != null) {
            try {
                b.put("id", id);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
    }

    @Nullable
    private String readId(JSONObject data) {
        JSONObject b = data.optJSONObject("b");
        return b != null ? b.optString("id") : null;
    }

    @Override
    public boolean INotificationSideChannel(CallSuper cs, JSONObject data) {
        // A reply with no b yields null, one with no id yields an empty string; TextUtils.equals
        // treats two nulls as equal.
        return TextUtils.equals(cs.INotificationSideChannel, readId(data));
    }
}
