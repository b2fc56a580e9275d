package com.galleza.lovepiggy

import android.content.Context
import com.quavatro.cyvozo.common.plugin.model.FromEntity
import com.quavatro.cyvozo.common.plugin.model.LiveModel

/**
 * What the page that creates the user's own room hears from CreateRoomHelper: start, finish
 * (before the outcome), the created room or the failure, and tips to show.
 */
abstract class CreateRoomCallback {

    abstract fun getContext(): Context

    abstract fun onCreateStart()

    abstract fun onCreateFinish()

    abstract fun onRoomCreated(live: LiveModel?, from: FromEntity?)

    abstract fun onCreateFailed(code: Int, msg: String?)

    abstract fun showMessage(msg: String?)
}
