package com.galleza.lovepiggy;

import java.io.Closeable;
import java.nio.charset.Charset;

/**
 * Stream helpers of the request bodies and config readers.
 */
public final class IoUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private IoUtils() {
    }

    /**
     * Closes the stream, ignoring null and close failures (handed on to CloseUtils).
     */
    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }

    /**
     * Throws when offset and byteCount don't lie inside an array of the given size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
