/*
 * Callbacks for a download: start, progress with percent and speed, errors, and a final file
 * check.
 */
package com.galleza.lovepiggy;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onProgress(float percent, long speed);

    void onError(Throwable e);

    boolean isValid(File file);
}
