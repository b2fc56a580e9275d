package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager
import com.quavatro.cyvozo.logger.IKLog
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * In accompany mode (room mode 3) a user on a seat reports the time spent with the other seated
 * user every interval seconds; the server turns it into the pair's accompany value. A new start
 * replaces the running timer; leaving the mode or the room stops it.
 */
object AccompanyTimer {

    private var subscription: Subscription? = null

    fun start(interval: Int) {
        stop()
        if (interval <= 0) {
            return
        }
        subscription = Observable.interval(interval.toLong(), interval.toLong(), TimeUnit.SECONDS)
                .subscribe({ report() }, { e -> IKLog.d("AccompanyTimer: " + e.message) })
    }

    fun stop() {
        subscription?.unsubscribe()
        subscription = null
    }

    private fun report() {
        val manager = ClubLinkService.getInstance().linkManager ?: return
        val liveId = manager.currentRoom?.id ?: return
        val uid = UserManager.getInstance().uid
        val links = manager.linkInfos
        // Only a seated user reports, and only while someone else is seated too.
        if (links.none { it.u != null && it.u.id == uid }) {
            return
        }
        val partner = links.firstOrNull { it.u != null && it.u.id != uid } ?: return
        AudioClubNetManager.getAccompanyValue(partner.u.id, liveId)
                .subscribe({ }, { e -> IKLog.d("AccompanyTimer.report: " + e.message) })
    }
}
