package com.galleza.lovepiggy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ContentBody {
    /** Returns a new body that transmits {@code content}. */
    public static ContentBody create(MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /** Returns a new body that transmits {@code content}. */
    public static ContentBody create(
            final MediaType contentType, final byte[] content, final int offset,
            final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new ContentBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    /** Returns a new body that transmits the content of {@code file}. */
    public static ContentBody create(final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("file == null");

        return new ContentBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return file.length();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /** Returns a new body that transmits {@code content}. */
    public static ContentBody create(MediaType contentType, String content) {
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    /** Returns the content type of this body, or null if none is known. */
    public abstract MediaType contentType();

    /** Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo}, or -1 if that count is unknown. */
    public long contentLength() throws IOException {
        return -1;
    }

    /** Writes the content of this body to {@code sink}. */
    public abstract void writeTo(BufferedSink sink) throws IOException;
}
