/*
 * Turns a JSON string into a DataResponse and, when both it and its data exist, passes the data's
 * content and extra to the callback's openGiftWall.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Type;

public class JsonResponseTask extends ResponseTask {
    private DataResponse parsed;

    public JsonResponseTask(String json, GiftWallCallback callback) {
        super(json, callback);
    }

    @Override
    public void parse() {
        parsed = (DataResponse) JsonUtils.fromJson(json, (Type) DataResponse.class);
    }

    @Override
    public void deliver() {
        // Nothing is delivered if parse has not run or yielded no data.
        if (parsed != null && parsed.data != null) {
            callback.openGiftWall(parsed.data.content, parsed.data.extra);
        }
    }
}
