package com.galleza.lovepiggy;

import java.lang.reflect.Type;

/**
 * Turns the objects of CacheManager into text and back.
 */
public interface ObjectSerializer {
    <T> String serialize(T data);

    <T> T deserialize(String json, Type type);
}
