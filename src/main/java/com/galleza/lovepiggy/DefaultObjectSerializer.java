/*
 * Converts objects to and from JSON through JsonUtils; the Type parameter lets generic targets
 * such as maps be restored.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Type;

public class DefaultObjectSerializer implements ObjectSerializer {
    @Override
    public <T> String serialize(T data) {
        return JsonUtils.toJson(data);
    }

    @Override
    public <T> T deserialize(String json, Type type) {
        return JsonUtils.fromJson(json, type);
    }
}
