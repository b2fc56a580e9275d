package com.galleza.lovepiggy;

import java.util.Map;

/**
 * Cache key of a request: its url with all its parameters in the query (setSupportButtonTintMode).
 */
public class CacheKeyGenerator {
    private static final CacheKeyGenerator INSTANCE = new CacheKeyGenerator();

    public static CacheKeyGenerator getInstance() {
        return INSTANCE;
    }

    public String generate(String url, Map... params) {
        return setSupportButtonTintMode.cancelAll().cancelAll(url, params);
    }
}
