package com.galleza.lovepiggy;

/**
 * Receives a Result. Implementations may throw any Exception, so callers must handle it.
 */
public interface ResultCallback {
    void onResult(Result result) throws Exception;
}
