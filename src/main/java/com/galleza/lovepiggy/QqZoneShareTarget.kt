/*
 * Handles QQ Zone share outcome messages for a live-room fragment, with arg1 as the outcome code:
 * 1 is success, 2 is cancel and 4 is failure. Unlike QQ, each outcome shows its toast first, so
 * success is toasted even for record shares. Three different labels are used: "qq_zone" for
 * tracking through send, "qzone" for the server share report, and "qqzone" for report. On success
 * the server report and the reset of the share type to "live" are skipped for "record" shares.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager

class QqZoneShareTarget(fragment: AudioLiveRoomBaseFragment?) : ShareTargetBase(fragment) {

    private val channel = "qqzone"

    private val qzone = "qzone"

    override fun handleMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        when (arg1) {
            1 -> {
                ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.share_success))
                // Tracking happens before the record check, so record shares are still tracked.
                send("qq_zone", "0", "")
                val shareType = RoomRecordShareTypeModel.getInstance().shareType
                // A "record" share stops here, after its toast and tracking but before the server
                // report, the type reset and the report call.
                if ("record" == shareType) return
                // Passes the "qzone" label rather than the channel field.
                ReportRepository.reportShare(qzone, shareType)
                RoomRecordShareTypeModel.getInstance().shareType = "live"
                report(channel, obj.toString(), "status_$arg2")
            }
            2 -> {
                ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.share_cancel))
                report(channel, obj.toString(), "status_$arg2")
                send("qq_zone", "-1", "分享取消")
            }
            4 -> {
                ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.share_failure))
                report(channel, obj.toString(), "status_$arg2")
                send("qq_zone", "-1", "分享失败-原因未知")
            }
        }
    }

    /**
     * Same id selection as the other targets: the fragment's liveModel, then RoomManager's current
     * live, then "0" and "0". It returns without tracking when the fragment is null.
     */
    fun send(channel: String, metaCode: String, msg: String) {
        val frag = fragment ?: return
        val model = frag.liveModel
        if (model == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareResultTracker.track(metaCode,
                        msg,
                        RoomManager.ins().currentLive.id,
                        RoomManager.ins().creator.id.toString(), channel)
            } else {
                ShareResultTracker.track(metaCode, msg, "0",
                        "0", channel)
            }
        } else {
            ShareResultTracker.track(metaCode, msg,
                    model.id,
                    model.creator.id.toString(), channel)
        }
    }
}
