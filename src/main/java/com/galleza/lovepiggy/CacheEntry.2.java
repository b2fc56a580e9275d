package com.galleza.lovepiggy;

public class CacheEntry {
    public final String key;
    public final String value;

    public CacheEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
