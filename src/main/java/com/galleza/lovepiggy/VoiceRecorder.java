/*
 * Records microphone audio with MediaRecorder as AAC into a file under the user's audio directory,
 * named from a value derived from the current time. The constructor builds that path and
 * configures the recorder. startRecording prepares and starts it, and stopRecording notes the stop
 * time and frees the recorder 300 ms later. getDuration reports the gap between the two calls.
 */
package com.galleza.lovepiggy;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

public class VoiceRecorder {

    private String fileName;
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long stopTime;

    private boolean startFailed = false;

    /**
     * Computed once when the class loads, so it keeps the user path from that moment, while
     * filePath is built per instance.
     */
    private static final String TEMP_FILE_PATH = AppPaths.audioDir() + CommonUiUtils.getUserPath() + "temp.voc";

    public VoiceRecorder() {
        fileName = performIdentifierAction.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("" + System.currentTimeMillis()) + ".voc";
        filePath = AppPaths.audioDir() + CommonUiUtils.getUserPath() + fileName;
        initRecorder();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setOutputFile(String path) {
        String filePath1 = AppPaths.audioDir() + CommonUiUtils.getUserPath();
        File file = new File(filePath1);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(path);
        if (file1.exists()) {
            file1.delete();
        }
        recorder.setOutputFile(path);
    }

    private void initRecorder() {
        // Without mounted external storage the recorder stays null, so startRecording only stores
        // startTime and restartRecording returns at once.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MainThreadToast.showText(ApplicationContextHolder.getContext().getString(com.quavatro.cyvozo.R.string.acco_download_sdcard_unavailable));
            return;
        }
        String filePath1 = AppPaths.audioDir() + CommonUiUtils.getUserPath();
        File file = new File(filePath1);
        if (!file.exists()) {
            file.mkdirs();
        }

        recorder = new MediaRecorder();
        // Source, then format, then encoder, then output file follows the setup order
        // MediaRecorder requires before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        File file1 = new File(filePath);
        if (file1.exists()) {
            file1.delete();
        }
        recorder.setOutputFile(filePath);
    }

    public void startRecording() {
        startTime = System.currentTimeMillis();
        if (recorder != null) {
            try {
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                startFailed = true;
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }

    public void stopRecording() {
        stopTime = System.currentTimeMillis();
        if (!startFailed && recorder != null) {
            /*stop and release the recorder after a short delay*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Errors from stop() are ignored, and reset and release still run so the
                    // recorder is freed.
                    try {
                        recorder.stop();
                    } catch (Exception e) {
                    }
                    try {
                        recorder.reset();
                        recorder.release();
                        recorder = null;
                    } catch (Exception e) {
                    }
                }
            }, 300);
        }
    }

    public void restartRecording() {
        if (recorder == null) {
            return;
        }
        // Points output at the shared temp file, then starts and at once schedules the stop,
        // capturing about 300 ms there and overwriting startTime and stopTime.
        setOutputFile(TEMP_FILE_PATH);
        startRecording();
        stopRecording();
    }

    public long getDuration() {
        return stopTime - startTime;
    }

    public void deleteFileDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes filePath, not the temp file, 500 ms later, after the 300 ms stop delay
                // if both are called together.
                File file1 = new File(filePath);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        }, 500);
    }
}
