/*
 * Handles a jump URI by logging it and posting a ZMCertResultEvent whose map holds each query
 * parameter, copying them also into a Bundle that starts with from_source 1.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.HashMap;
import java.util.Set;

public class ZmxyAuthHandler extends JumpHandler {
    @Override
    public void onJump(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Uri data, @androidx.annotation.Nullable Object callbackInfo) {
        IKLog.i("dev:进入芝麻信用统跳逻辑");
        IKLog.i("芝麻信用快速认证结果: ", "zmxy", data );
        Bundle bundle = new Bundle();
        bundle.putInt("from_source", 1);
        HashMap<String, String> result = new HashMap<>();

        // For a repeated key getQueryParameter returns only the first value; a URI without a query
        // still posts an event with an empty map.
        Set<String> keys = data.getQueryParameterNames();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                String value = data.getQueryParameter(key);
                bundle.putString(key, value);
                result.put(key, value);
            }
        }
        EventBusWrapper.getDefault().post(new ZMCertResultEvent(result));
    }
}
