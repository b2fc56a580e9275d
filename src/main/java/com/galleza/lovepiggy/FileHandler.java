/*
 * Handlers test a file with accept and process it with handle, both meant for worker threads.
 * Composite fans one file out to a list of handlers.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.Collections;
import java.util.List;

public interface FileHandler {

    @WorkerThread
    boolean accept(@NonNull File file);

    @WorkerThread
    void handle(@NonNull File file);

    class Composite implements FileHandler {

        private final List<FileHandler> handlers;

        Composite(@NonNull List<FileHandler> handlers) {
            // Wraps the caller's list in a read-only view, so later changes to that list still
            // show through.
            this.handlers = Collections.unmodifiableList(handlers);
        }

        @Override
        public boolean accept(@NonNull File file) {
            for (FileHandler handler : handlers) {
                if (handler.accept(file)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void handle(@NonNull File file) {
            // Every accepting handler handles the file, not just the first one, and accept is
            // asked again here instead of reusing an earlier result.
            for (FileHandler handler : handlers) {
                if (handler.accept(file)) {
                    handler.handle(file);
                }
            }
        }
    }
}
