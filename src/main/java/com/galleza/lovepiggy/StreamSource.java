/*
 * Download fetch step that reads one buffer from a stream per call and writes it to a
 * BlockOutputStore under this block's index. It also adds the count to the chain's progress and
 * asks the chain to flush when the dispatcher says so.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.exception.InterruptException;

import java.io.IOException;
import java.io.InputStream;

public class StreamSource implements DownloadInterceptor.Fetch {
    private final int index;
    private final InputStream inputStream;
    private final byte[] buffer;
    private final BlockOutputStore store;
    private final DownloadItem info;
    private final ProgressDispatcher flusher;

    public StreamSource(int index, @NonNull InputStream inputStream,
                        @NonNull BlockOutputStore store, DownloadItem info) {
        this.index = index;
        this.inputStream = inputStream;
        // The buffer is sized once from the task's read buffer size, so each read moves at most
        // that many bytes.
        this.buffer = new byte[info.getReadBufferSize()];
        this.store = store;
        this.info = info;
        this.flusher = OkDownload.with().GiftWishUploadImageAdapter();
    }

    @Override public long read(FetchChain chain) throws IOException {
        // An interrupted chain stops before any bytes are read or written.
        if (chain.getStatus().isInterrupted()) throw InterruptException.SIGNAL;

        // 1. loading
        OkDownload.with().INotificationSideChannel$Default().cancelAll(chain.getTask());
        int bytesRead = inputStream.read(buffer);
        // End of stream returns -1 straight away, so nothing is written or counted.
        if (bytesRead == -1) return bytesRead;

        // 2. writing
        store.write(index, buffer, bytesRead);

        // 3. current read.
        long incremental = (long) bytesRead;
        chain.increaseBytes(incremental);

        // Flushing is left to the shared dispatcher's decision per task, so progress is not pushed
        // after every read.
        if (flusher.shouldFlush(info)) chain.flushBytes();

        return incremental;
    }
}
