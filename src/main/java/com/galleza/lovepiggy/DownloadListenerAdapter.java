/*
 * Adapts the full download-listener interface to a ListenerAssist. Task start and end, fresh-start
 * and resume decisions, connection end and fetch progress are forwarded to the dispatcher. Trial
 * connections, connect start and fetch start and end are ignored. The constructor registers this
 * object as the dispatcher's callback, so the dispatcher reports its results back through the
 * ListenerAssist.Callback methods that concrete subclasses implement.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public abstract class DownloadListenerAdapter implements DownloadListener, ListenerAssist.Callback {

    final ListenerAssist dispatcher;

    /**
     * Package-private so a prepared dispatcher can be injected; it is bound to this adapter
     * immediately.
     */
    DownloadListenerAdapter(ListenerAssist dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.setCallback(this);
    }

    public DownloadListenerAdapter() {
        this(new ListenerAssist());
    }

    /**
     * Final, so subclasses cannot stop start and end events from reaching the dispatcher.
     */
    @Override
    public final void taskStart(@NonNull DownloadTask task) {
        dispatcher.taskStart(task);
    }

    @Override
    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
        dispatcher.downloadFromBeginning(task, info, cause);
    }

    @Override
    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

    }

    @Override
    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

    }

    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
        dispatcher.downloadFromBreakpoint(task, info);
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int
            responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>>
            requestHeaderFields) {

    }

    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        // Only the task reaches the dispatcher; the block index, response code and headers are
        // dropped.
        dispatcher.connectEnd(task);
    }

    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
        // Progress is forwarded per task as a byte increment, without the block index.
        dispatcher.fetchProgress(task, increaseBytes);
    }

    @Override
    public final void taskEnd(@NonNull DownloadTask task, @NonNull
            EndCause cause, @Nullable Exception realCause) {
        dispatcher.taskEnd(task, cause, realCause);
    }
}
