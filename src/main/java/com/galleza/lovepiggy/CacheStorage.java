package com.galleza.lovepiggy;

/**
 * Where CacheManager keeps its entries (text under a key).
 */
public interface CacheStorage {
    boolean save(String key, String value);

    String load(String key);

    boolean contains(String key);

    /**
     * now: write the removal out at once instead of with the next commit.
     */
    void remove(String key, boolean now);

    void clear();
}
