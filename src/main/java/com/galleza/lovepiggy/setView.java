package com.galleza.lovepiggy;

import java.io.Closeable;

/**
 * Closes a stream or reader quietly; the work is {@link CloseUtils}'.
 */
public final class setView {

    private setView() {
    }

    public static void cancelAll(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
