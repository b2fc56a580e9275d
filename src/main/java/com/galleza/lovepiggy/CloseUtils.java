package com.galleza.lovepiggy;

import java.io.Closeable;

/**
 * Closes streams and channels, ignoring null and close failures.
 */
public class CloseUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
