package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

/**
 * Outcome of one {@link Downloader} download: the request and whether the file was written.
 */
public class DownloadResult {
    private final ReqDonwloadParam param;
    private final boolean success;

    public DownloadResult(ReqDonwloadParam param, boolean success) {
        this.param = param;
        this.success = success;
    }

    public ReqDonwloadParam param() {
        return param;
    }

    public boolean succeeded() {
        return success;
    }

    /** The name the file was saved under in the request's folder. */
    public String fileName() {
        return param.fileName;
    }
}
