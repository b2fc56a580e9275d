/*
 * Compresses bytes to gzip in memory, turning null input or a write failure into an empty array.
 */
package com.quavatro.cyvozo.tracker.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip that never throws: a failure gives an empty array.
 */
public final class SafeGzip {

    private SafeGzip() {
    }

    public static byte[] gzip(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        } catch (IOException e) {
            TrackerLogger.e("gzip failed");
            return new byte[0];
        }
        // The try-with-resources has closed the gzip stream by now, which writes its trailer;
        // reading bos earlier would give an incomplete stream.
        return bos.toByteArray();
    }
}
