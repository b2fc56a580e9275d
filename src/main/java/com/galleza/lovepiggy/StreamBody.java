package com.galleza.lovepiggy;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A response body read from a source. It must be closed after use to release the source.
 */
public abstract class StreamBody implements Closeable {

    /**
     * Returns the source this body is read from.
     */
    public abstract BufferedDataSource source();

    /**
     * Returns a stream for reading the body.
     */
    public final InputStream byteStream() {
        // Reading from this stream consumes the body's source.
        return source().inputStream();
    }

    /**
     * Closes the source of this body, ignoring any error.
     */
    @Override
    public void close() {
        // Does not throw, so closing in try-with-resources cannot hide an earlier exception.
        IoUtils.closeQuietly(source());
    }
}
