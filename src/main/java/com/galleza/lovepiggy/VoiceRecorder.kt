/*
 * Records microphone audio into the file at path with one MediaRecorder. The constructor prepares
 * a recorder, and start prepares and starts it, building a new one if an earlier stop released it.
 * stop releases it after a 300 ms delay, or at once when start failed. The two timestamps give
 * elapsedSeconds. Handler() binds to the calling thread's Looper, so stop and deleteFileDelayed
 * need a thread that has one.
 */
package com.galleza.lovepiggy

import android.media.MediaRecorder
import android.os.Handler
import java.io.File

class VoiceRecorder(val path: String) {

    private var recorder : MediaRecorder? = null

    private fun prepareRecorder() {
        val file = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        if (file.exists()) {
            file.delete()
        }

        // MediaRecorder needs the audio source set before the output format, and the format before
        // the encoder and output file.
        recorder = MediaRecorder()
        recorder?.let {
            it.setAudioSource(MediaRecorder.AudioSource.MIC)

        }
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder?.setAudioSamplingRate(44100)
        recorder?.setAudioEncodingBitRate(64000)
        recorder?.setAudioChannels(1)
        recorder?.setOutputFile(path)
    }

    init {
        prepareRecorder()
    }

    private var startTime : Long = 0
    private var stopTime : Long = 0
    fun start() {
        if (recorder == null) {
            prepareRecorder()
        }
        startTime = System.currentTimeMillis()
        try {
            recorder?.prepare()
            recorder?.start()

        } catch (e: Exception) {
            // The flag makes the next stop skip stop() and only release.
            hasError = true
            e.printStackTrace()
            recorder?.release()
        }
    }

    private var hasError: Boolean = false
    fun stop() {
        stopTime = System.currentTimeMillis()
        if (!hasError) {
            if (recorder != null) {
                // Stop and release the recorder after a short delay
                Handler().postDelayed({
                    try {
                        recorder?.stop()
                    } catch (e: Exception) {

                    }
                    try {
                        recorder?.reset()
                        recorder?.release()
                        recorder = null
                    } catch (e: Exception) {

                    }
                }, 300)
            }
        } else {
            recorder?.release()
            recorder = null
            hasError = false
        }
    }

    fun isReleased(): Boolean {
        return recorder == null
    }

    fun elapsedSeconds(): Long {
        // Start at 1000 ms and stop at 3500 ms gives 2500 / 1000 = 2 whole seconds; a negative
        // span counts as 0.
        return maxOf(0, stopTime - startTime) / 1000
    }

    fun deleteFileDelayed() {
        Handler().postDelayed({
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }, 500)
    }
}
