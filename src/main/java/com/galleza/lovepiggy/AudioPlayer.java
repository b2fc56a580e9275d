/*
 * Keeps at most one MediaPlayer alive and replaces it on every play. Each play releases the
 * current player, builds a new one with the stored volume and prepares it in the background. The
 * player's callbacks compare their MediaPlayer with the current one, so late events from a
 * replaced player do nothing. Playback starts in onPrepared, and volume changes persist for later
 * players.
 */
package com.galleza.lovepiggy;

import android.media.MediaPlayer;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Plays the playlist's music files. When a song ends, message 3010 goes out through
 * MessageDispatcher so the playlist moves on by its play mode.
 */
public final class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private float volume = 0.5f;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the file from its start. */
    public synchronized void play(String filePath) {
        // Releasing first means the new file never overlaps the previous one, and the old player's
        // pending callbacks fail the identity check.
        release();
        path = filePath;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(filePath);
            mp.setVolume(volume, volume);
            mp.setOnPreparedListener(p -> onPrepared(p));
            mp.setOnCompletionListener(p -> onCompletion(p));
            mp.setOnErrorListener((p, what, extra) -> onError(p, what, extra));
            mp.prepareAsync();
        } catch (Exception e) {
            IKLog.e("AudioPlayer.play " + filePath + ": " + e);
            release();
        }
    }

    private synchronized void onPrepared(MediaPlayer mp) {
        // A prepare that finishes after another play or a stop belongs to a discarded player and
        // must not start it.
        if (mp != player) {
            return;
        }
        prepared = true;
        mp.start();
    }

    private void onCompletion(MediaPlayer mp) {
        String donePath;
        // Only the path is read under the lock; the message is sent after the lock is released.
        synchronized (this) {
            if (mp != player) {
                return;
            }
            donePath = path;
        }
        MessageDispatcher.getInstance().sendMessage(3010, 0, 0, donePath);
    }

    private synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        IKLog.e("AudioPlayer error " + what + "/" + extra + " on " + path);
        if (mp == player) {
            release();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also fire the
        // completion callback and no 3010 goes out.
        return true;
    }

    /** Continues a paused file; another file (or none loaded) is played from its start. */
    public synchronized void resume(String filePath) {
        // The file must be the same and already prepared; while it is still loading, this falls
        // through to play and restarts the load.
        if (player != null && prepared && filePath != null && filePath.equals(path)) {
            player.start();
        } else {
            play(filePath);
        }
    }

    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        release();
    }

    /** volume runs 0 to 100. */
    public synchronized void setVolume(int volume) {
        // The value is clamped and then scaled, so 150 becomes 1.0 and 40 becomes 0.4.
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
        if (player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    /** Whether a file is loaded and playing, or still loading to play. */
    public synchronized boolean isActive() {
        // A player that is still preparing counts as active because it will start on its own.
        return player != null && (!prepared || player.isPlaying());
    }

    /**
     * This method has no lock of its own; every caller holds the instance lock. The fields are
     * cleared before reset so that callbacks raised meanwhile see a different player.
     */
    private void release() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
                mp.release();
            } catch (Exception e) {
                IKLog.e("AudioPlayer.release: " + e);
            }
        }
    }
}
