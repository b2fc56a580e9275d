package com.galleza.lovepiggy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * Encapsulates an HTTP request body: its content type, its length and how it is written to a sink.
 */
public abstract class ContentBody {

    /**
     * Returns a new request body that transmits {@code byteCount} bytes of {@code content}
     * starting at {@code offset}.
     */
    public static ContentBody create(
            final ContentType contentType, final byte[] content, final int offset, final int byteCount) {
        Objects.requireNonNull(content, "content == null");
        // Offset and count are checked against content.length when the body is created, before any
        // write happens.
        IoUtils.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is captured, not copied. Changes made to content after create() show up in
        // later writes.
        return new ContentBody() {
            @Override
            public ContentType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(DataSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    /**
     * Returns a new request body that transmits the contents of {@code file}.
     */
    public static ContentBody create(
            final ContentType contentType, final File file) {
        Objects.requireNonNull(file, "content == null");

        return new ContentBody() {
            @Override
            public ContentType contentType() {
                return contentType;
            }

            @Override
            public void writeTo(DataSink sink) throws IOException {
                // The file is opened again on every writeTo and closed in finally even if writing
                // fails, so the body can be written more than once.
                DataSource source = null;
                try {
                    source = DataStreams.source(file);
                    sink.writeAll(source);
                } finally {
                    IoUtils.closeQuietly(source);
                }
            }

            @Override
            public long contentLength() {
                // Read at call time. If the file changes before writeTo, the length written can
                // differ. A missing file reports 0.
                return file.length();
            }
        };
    }

    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static ContentBody create(
            ContentType contentType, String content) {
        Charset charset = IoUtils.UTF_8;
        // A null contentType stays null, and the text is encoded as UTF-8.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = IoUtils.UTF_8;
                // The charset is added to the type as well, so the header matches the bytes sent.
                // For example, "text/plain" becomes "text/plain; charset=utf-8".
                contentType = ContentType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static ContentBody create(final ContentType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /**
     * Returns the Content-Type header for this body.
     */
    public abstract ContentType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     */
    public long contentLength() throws IOException {
        return -1;
    }

    /**
     * Writes the content of this request to {@code sink}.
     */
    public abstract void writeTo(DataSink sink) throws IOException;
}
