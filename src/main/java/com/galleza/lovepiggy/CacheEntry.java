/*
 * Holds a cache key, a millisecond timestamp, optional HTTP headers and a validity flag with a
 * reason. Both constructors start the entry valid, not failed, and with an empty reason.
 */
package com.galleza.lovepiggy;

import okhttp3.Headers;

public class CacheEntry {

    public String key;
    public long timestamp;
    public Headers headers;

    public boolean failed;
    public boolean valid;
    public String reason;

    public CacheEntry(String key, long timestamp) {
        this.valid = true;
        this.failed = false;
        this.reason = "";
        this.key = key;
        this.timestamp = timestamp;
    }

    public CacheEntry(String key, Headers headers) {
        this.valid = true;
        this.failed = false;
        this.reason = "";

        this.key = key;
        this.timestamp = System.currentTimeMillis();
        this.headers = headers;
    }

    /**
     * Only valid and reason change; failed keeps its value.
     */
    public void invalidate(String reason) {
        valid = false;
        this.reason = reason;
    }
}
