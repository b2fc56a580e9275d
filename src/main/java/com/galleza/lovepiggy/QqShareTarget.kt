/*
 * Handles QQ share outcome messages for a live-room fragment. arg1 selects the outcome: 1 is
 * success, 2 is cancel and 4 is failure; other values do nothing. Each outcome is tracked through
 * send with the channel "qq", and arg2 is reported as "status_<arg2>". On success the share is
 * also reported to the server, and the shared share type is reset to "live", unless the current
 * share type is "record".
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager

class QqShareTarget(fragment: AudioLiveRoomBaseFragment?) : ShareTargetBase(fragment) {

    private val channel = "qq"

    override fun handleMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        when (arg1) {
            1 -> {
                // Tracking happens before the record check, so record shares are still tracked.
                send(channel, "0", "")
                val shareType = RoomRecordShareTypeModel.getInstance().shareType
                // For a "record" share, this early return skips the server report, the type reset,
                // the report call and the success toast.
                if ("record" == shareType) return
                ReportRepository.reportShare(channel, shareType)
                RoomRecordShareTypeModel.getInstance().shareType = "live"
                // obj may be null; obj.toString() then yields the text "null" as the live id.
                report(channel, obj.toString(), "status_$arg2")
                ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.share_success))
            }
            2 -> {
                report(channel, obj.toString(), "status_$arg2")
                send(channel, "-1", "分享取消")
                ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.share_cancel))
            }
            4 -> {
                report(channel, obj.toString(), "status_$arg2")
                send(channel, "-1", "分享失败-原因未知")
            }
        }
    }

    /**
     * Picks the room and creator ids in this order: the fragment's liveModel first, then
     * RoomManager's current live, and finally "0" and "0". It tracks nothing when the fragment is
     * null. The channel parameter shadows the field.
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
            ShareResultTracker.track(metaCode,
                    msg, model.id,
                    model.creator.id.toString(), channel)
        }
    }
}
