package com.galleza.lovepiggy;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one chat voice message into an AAC file in the cache directory.
 */
public class hasVisibleItems {

    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private long duration;

    /**
     * Starts recording into a new file; a recorder that cannot start leaves no file and a
     * duration of 0.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        path = FileDirs.getCacheDirPath(AppContext.getContext(), "voice") + File.separator
                + System.currentTimeMillis() + ".aac";
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            GiftWishUploadImageAdapter();
        }
    }

    /**
     * Stops recording and keeps the length of what was recorded.
     */
    public void INotificationSideChannel() {
        if (recorder == null) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stopped right after start: nothing usable was recorded
            duration = 0;
        }
        releaseRecorder();
    }

    /**
     * Starts and at once drops a recording, so that the system asks for the microphone before the
     * first real message.
     */
    public void INotificationSideChannel$Stub() {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        INotificationSideChannel();
        GiftWishUploadImageAdapter();
    }

    /** Deletes the recorded file. */
    public void GiftWishUploadImageAdapter() {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** The recorded length in milliseconds, known once recording stopped. */
    public long cancel() {
        return duration;
    }

    /** The file the voice was recorded into. */
    public String cancelAll() {
        return path;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
