/*
 * Each call builds its own MediaPlayer and keeps no reference, so overlapping calls play at the
 * same time; the player releases itself from its callbacks.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Plays a gift's sound from its URL once; the player is released when it ends or fails.
 */
public final class GiftSoundPlayer {

    private GiftSoundPlayer() {
    }

    public static void play(Context context, String url) {
        // A null context or empty URL plays nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setDataSource(url);
            // prepareAsync returns before the source is ready, so playback starts from the
            // prepared callback.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                // Returning true marks the error handled, so the completion listener does not also
                // release the player.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            IKLog.e("GiftSoundPlayer play failed: " + e.getMessage());
            // No callback fires after a failed setup, so the player is released here.
            player.release();
        }
    }
}
