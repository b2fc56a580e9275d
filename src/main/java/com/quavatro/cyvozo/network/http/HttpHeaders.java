package com.quavatro.cyvozo.network.http;

import java.util.LinkedHashMap;

/**
 * The headers of one request, in the order they were put; a null key or value is ignored.
 */
public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
        return this;
    }
}
