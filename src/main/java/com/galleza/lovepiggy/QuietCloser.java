package com.galleza.lovepiggy;

import java.io.Closeable;

/**
 * Closes a stream or reader quietly; the work is {@link CloseUtils}'.
 */
public final class QuietCloser {

    private QuietCloser() {
    }

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
