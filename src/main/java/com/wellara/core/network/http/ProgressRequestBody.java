/*
 * Streams a file into an OkHttp sink in chunks of at most 8192 bytes. The sink is flushed after
 * each chunk, and the listener receives the cumulative bytes and the file length under the body's
 * id.
 */
package com.wellara.core.network.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file body that tells its listener how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int SEGMENT = 8192;

    private final int fileId;
    private final MediaType contentType;
    private final File file;
    private final ProgressListener listener;

    public ProgressRequestBody(int fileId, MediaType contentType, File file, ProgressListener listener) {
        this.fileId = fileId;
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // File.length returns 0 for a missing file, so such a body declares zero length.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before streaming, so it stays fixed even if the file changes size
        // during the write.
        long total = contentLength();
        long written = 0;
        // try-with-resources closes the file source on success and on failure alike.
        try (Source source = Okio.source(file)) {
            long read;
            // read returns -1 at end of file. If each read fills its segment, a 20000-byte file
            // reports 8192, 16384 and 20000.
            while ((read = source.read(sink.buffer(), SEGMENT)) != -1) {
                // Flushing each chunk moves it out of the sink's buffer, so reported progress
                // follows bytes handed on downstream rather than bytes merely buffered.
                sink.flush();
                written += read;
                if (listener != null) {
                    listener.onProgress(fileId, written, total);
                }
            }
        }
    }
}
