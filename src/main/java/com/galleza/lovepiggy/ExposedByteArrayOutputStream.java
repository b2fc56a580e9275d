/*
 * Exposes the internal buffer and byte count so callers can read the written bytes without the
 * copy that toByteArray makes.
 */
package com.galleza.lovepiggy;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream() {
    }

    public ExposedByteArrayOutputStream(int initialSize) {
        super(initialSize);
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live array; only the first getCount() bytes are valid.
     */
    public byte[] buffer() {
        return buf;
    }
}
