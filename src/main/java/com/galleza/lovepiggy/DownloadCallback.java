/*
 * Adds to BaseCallback hooks keyed by a block index (start, and preparation that may throw
 * IOException) or by a status int (cancellation, task lookup, and end with an okdownload
 * EndCause).
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.IOException;

public interface DownloadCallback extends BaseCallback {
    boolean isChunkDone(int blockIndex);

    boolean isCanceled(int status);

    void onBlockStart(int blockIndex);

    void prepare(@NonNull Task task, int blockIndex, long increaseBytes) throws IOException;

    void onTaskEnd(int status, @NonNull EndCause cause, @Nullable Exception realCause);

    @Nullable
    Task getTask(int status);
}
