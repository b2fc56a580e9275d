/*
 * Base that does nothing: handle ignores its key and callback, and isEnabled reports false until a
 * subclass overrides it.
 */
package com.galleza.lovepiggy;

public abstract class AbstractCacheCallback implements CacheCallback {
    @Override
    public void handle(String key, ResultCallback callback) throws Exception {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
