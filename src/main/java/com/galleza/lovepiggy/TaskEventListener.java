/*
 * Callbacks for the life of a download task: start, with or without a nullable resume-failure
 * cause, then end with an EndCause and optional exception, or cancellation.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface TaskEventListener {
    void onTaskStart(@NonNull DownloadItem task, @NonNull DownloadItemInfo info);

    void onTaskStart(@NonNull DownloadItem task, @NonNull DownloadItemInfo info, @Nullable ResumeFailedCause cause);

    void onTaskEnd(DownloadItem task, EndCause cause, @Nullable Exception exception);

    void onTaskCancel(DownloadItem task);
}
