/*
 * Receives player events: start, progress, buffering, seek, prepared, status, completion and
 * errors, with a session id where the method takes one.
 */
package com.galleza.lovepiggy;

public interface PlayerCallback {
    void onStart(long sessionId, String uri, int what, int info);

    void onError(String errorMessage);

    void onProgress(int total, int elapsed, long duration);

    void onComplete(long sessionId, String uri, String path, int info);

    void onBuffer(int percent, long time, int flag);

    void onSeek(long position, int error);

    void onPrepared(String sessionId, int minX, int minY, int maxZ);

    void onStatus(int what, String msg, int info);
}
