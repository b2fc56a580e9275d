/*
 * Abstract hook over a Gson JsonReader; the static INSTANCE is not set here and stays null until
 * assigned.
 */
package com.galleza.lovepiggy;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonFieldReader {

    public static JsonFieldReader INSTANCE;

    /**
     * 将当前的名称提升为值
     *
     * @param reader reader instance
     */
    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
