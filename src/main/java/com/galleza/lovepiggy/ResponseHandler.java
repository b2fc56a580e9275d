/*
 * Callback that receives a RequestCall's response entity and a map from string keys to lists of
 * values, and can then report why it failed.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ResponseHandler {

    void onResponse(RequestCall call, RequestCall.Entity entity,
                    Map<String, List<String>> cookies) throws IOException;


    /**
     * Null is allowed here.
     */
    @Nullable
    String getFailureReason();
}
