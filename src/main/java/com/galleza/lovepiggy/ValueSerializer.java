/*
 * Callback that turns a value into a JsonNode for a target Type.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.Type;

public interface ValueSerializer<T> {

    JsonNode serialize(T value, Type target, SerializationContext context);
}
