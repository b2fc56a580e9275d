package com.galleza.lovepiggy;

/**
 * One upload and its state: the request, a tag naming it, the status (0 waiting, 2 sending,
 * 3 done, 4 failed) and the progress.
 */
public class UploadTask {

    private String tag;
    private int status;
    private UploadRequest request;
    private int progress;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRequest(UploadRequest request) {
        this.request = request;
    }

    public UploadRequest getRequest() {
        return request;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
