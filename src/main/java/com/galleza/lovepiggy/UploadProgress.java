package com.galleza.lovepiggy;

/**
 * How far the upload to one url has got (0..1).
 */
public class UploadProgress {
    private final String url;
    private final float progress;

    public UploadProgress(String url, float progress) {
        this.url = url;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public float getProgress() {
        return progress;
    }
}
