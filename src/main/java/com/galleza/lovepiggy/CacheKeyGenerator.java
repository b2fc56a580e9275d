package com.galleza.lovepiggy;

import java.util.Map;

/**
 * Cache key of a request: its url with all its parameters in the query (SignedRequestHelper).
 */
public class CacheKeyGenerator {
    private static final CacheKeyGenerator INSTANCE = new CacheKeyGenerator();

    public static CacheKeyGenerator getInstance() {
        return INSTANCE;
    }

    public String generate(String url, Map... params) {
        return SignedRequestHelper.newInstance().appendParams(url, params);
    }
}
