/*
 * Handles a tap on the service notification by checking the current live id and opening either the
 * main screen or the audio room, then finishing at once so it never stays on the back stack.
 */
package com.quavatro.cyvozo.business.audio.club.service

import android.content.Intent
import android.os.Bundle

import com.galleza.lovepiggy.CurrentLiveHolder
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity
import com.quavatro.cyvozo.business.main.ui.MainActivity
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity

class DispatcherActivity : CyvoZoBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Opens the main screen when idle (in no room), otherwise returns to the audio room.
        val intent = when (CurrentLiveHolder.getInstance().liveId.isEmpty()) {
            true -> Intent(this, MainActivity::class.java)
            else -> Intent(this, AudioRoomActivity::class.java)
        }

        startActivity(intent)
        finish()
    }
}
