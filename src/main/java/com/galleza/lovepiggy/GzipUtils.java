/*
 * Decompresses a gzip byte array in memory. The input is wrapped in a GZIPInputStream and copied
 * in 2048-byte chunks into a ByteArrayOutputStream. Both streams are then closed in a finally
 * block.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * 使用gzip进行解压缩
     */
    public static byte[] decompress(byte[] buf) throws IOException {
        ByteArrayOutputStream bos = null;
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(buf));
            // The input length is only a starting capacity, and the output stream grows as the
            // decompressed data exceeds it.
            bos = new ByteArrayOutputStream(buf.length);
            copy(gis, bos);
            bos.flush();
            return bos.toByteArray();
        } finally {
            closeQuietly(bos);
            // Close failures are printed and swallowed, so an IOException from close never
            // replaces the result or an exception thrown in the try block.
            closeQuietly(gis);
        }
    }

    private static void copy(@NonNull InputStream input,
                             @NonNull OutputStream output) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
