/*
 * Positive button handler of the playback error dialog; posts the player's retry runnable to the
 * player's handler.
 */
package com.galleza.lovepiggy

import android.content.DialogInterface

internal class RetryClickListener(private val playbackErrorListener: PlaybackErrorListener, private val what: Int, private val extra: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val handler = TextureVideoPlayer.handlerOf(playbackErrorListener.player);
        // If the player has no handler, the click does nothing.
        if (handler != null) {
            handler.post(TextureVideoPlayer.retryRunnableOf(playbackErrorListener.player));
        }
    }
}
