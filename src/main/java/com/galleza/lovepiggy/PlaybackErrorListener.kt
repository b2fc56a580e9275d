/*
 * Handles MediaPlayer errors for a TextureVideoPlayer by releasing it and resetting its target and
 * source to the current target. It then reports the error codes either through the flags callback
 * or through a retry dialog.
 */
package com.galleza.lovepiggy

import android.app.AlertDialog
import android.media.MediaPlayer

class PlaybackErrorListener(val player: TextureVideoPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, i: Int, i2: Int): Boolean {
        TextureVideoPlayer.release(player)
        TextureVideoPlayer.setTarget(player, TextureVideoPlayer.targetOf(player))
        TextureVideoPlayer.setSource(player, TextureVideoPlayer.targetOf(player))
        val handler = TextureVideoPlayer.flagsCallbackOf(player)
        if (handler != null) {
            val handler2 = TextureVideoPlayer.handlerOf(player);
            if (handler2 != null) {
                handler2.post(PlayerFlagsRunnable(handler, this, i, i2));
            }
        } else {
            val textureView = TextureVideoPlayer.textureViewOf(player)
            // The dialog is shown only while the view is attached to a window, so it has a valid
            // window token.
            if (textureView != null && textureView.windowToken != null) {
                AlertDialog.Builder(textureView.context).setMessage("播放失败：" + i + ", " + i2).setPositiveButton("确定", RetryClickListener(this, i, i2))
                        .setCancelable(false).show()
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true
    }
}
