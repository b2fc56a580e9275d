package com.galleza.lovepiggy;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Description: HTTP response body.
 */
public abstract class ResponseBody implements Closeable {

    /**
     * With no Content-Type the body is decoded as UTF-8, and a type without a charset also falls
     * back to UTF-8.
     */
    private Charset charset() {
        MediaType contentType = contentType();
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }

    /**
     * Returns the Content-Type header for this body.
     */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes in the body.
     */
    public abstract long contentLength();

    /**
     * Returns the body as a byte stream.
     */
    public abstract BufferedSource source();

    /**
     * Returns the response as a string decoded with the charset of the Content-Type header. If that
     * header is either absent or lacks a charset, this will attempt to decode the response body in
     * accordance to its BOM or UTF-8.
     */
    public final String string() throws IOException {
        BufferedSource source = source();
        try {
            // The byte-order mark is examined before readString consumes the stream, so a BOM can
            // override the header charset.
            Charset charset = Util.bomAwareCharset(source, charset());
            return source.readString(charset);
        } finally {
            // The source is closed whether decoding succeeds or throws, so the body is consumed
            // after one call.
            Util.closeQuietly(source);
        }
    }

    /**
     * Closes the response body.
     */
    @Override
    public void close() {
        // Closes whatever source() returns; for bodies from create() that is the same source
        // string() reads and closes.
        Util.closeQuietly(source());
    }

    /**
     * Returns a new response body that transmits {@code source}.
     */
    public static ResponseBody create(final MediaType contentType, final long contentLength,
                                      final BufferedSource source) {
        // Rejects a null source here instead of failing later on the first read.
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }

    /**
     * Returns a new response body that transmits {@code content}. If {@code contentType} is
     * non-null and lacks a charset, this will use UTF-8.
     */
    public static ResponseBody create(MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                // Keeps the advertised type in step with the encoding actually used, e.g.
                // "text/plain" becomes "text/plain; charset=utf-8".
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        Buffer buffer = new Buffer().writeString(content, charset);
        // The length is the encoded byte count, not content.length(), since non-ASCII characters
        // take several UTF-8 bytes.
        return create(contentType, buffer.size(), buffer);
    }

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody create(MediaType contentType, byte[] content) {
        Buffer buffer = new Buffer().write(content);
        // The length comes from the array itself, so it always matches the bytes written.
        return create(contentType, content.length, buffer);
    }
}
