package com.wellara.core.network.http;

/**
 * Progress of a file upload of IKNetworkManager.
 */
public interface ProgressListener {

    void onStart();

    /**
     * Bytes written so far of total, for the file with that id.
     */
    void onProgress(int fileId, long written, long total);

    void onFinished();

    void onFailure(int code, String message);
}
