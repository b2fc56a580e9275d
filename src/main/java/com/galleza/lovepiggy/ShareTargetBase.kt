/*
 * Base for share targets that receive message callbacks for a live-room fragment; report does
 * nothing unless a subclass overrides it.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment

abstract class ShareTargetBase(protected var fragment: AudioLiveRoomBaseFragment?) : MessageHandler {

    var showToast: String = ""

    protected open fun report(channel: String, liveid: String, status: String) {

    }
}
