/*
 * Callback with one no-argument method, signalled when some work finishes.
 */
package com.galleza.lovepiggy;

public interface CompletionListener {
    void onComplete();
}
