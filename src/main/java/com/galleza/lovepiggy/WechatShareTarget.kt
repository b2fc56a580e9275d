/*
 * Handles WeChat share outcome messages for a live-room fragment. Each message first decides
 * between friends and timeline from the scene in ShareSceneHolder, which sets the tracking source
 * and the report labels. arg1 selects the outcome: 1 is success; 2, 3 and 4 are reported and
 * tracked; -1, -3 and -5 are only tracked. Once setCancel(true) is called, every message is
 * ignored until it is set back to false.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment
import com.quavatro.cyvozo.business.room.entity.RoomRecordShareTypeModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager

class WechatShareTarget(fragment: AudioLiveRoomBaseFragment?) : ShareTargetBase(fragment) {

    /**
     * When true, handleMessage returns immediately and nothing is tracked or reported.
     */
    private var cancelled: Boolean = false

    private var channel = "wechat_friends"
    private val wechat = "wechat"
    private val moments = "moments"

    override fun handleMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        if (cancelled) return

        // Requires a non-null fragment here, unlike send, which returns quietly when the fragment
        // is null.
        val sp = ShareSceneHolder.of(fragment!!.activity)
        // Scene 1 selects the timeline; scene 0 and any other value fall back to friends. The
        // field is rewritten on every message and later read by report.
        channel = when (sp.scene) {
            0 -> "wechat_friends"
            1 -> "wechat_timeline"
            else -> "wechat_friends"
        }

        val isFriends = "wechat_friends" == channel
        // The tracking source is "weixin" for friends and "weixin_zone" for the timeline.
        val source = if (!isFriends) "weixin_zone" else "weixin"

        when (arg1) {
            -5 -> {
                // The message strings name the WeChat SDK error codes being tracked.
                send(source, "-1", "BaseResp.ErrCode.ERR_UNSUPPORT")
            }
            -3 -> {
                send(source, "-1", "BaseResp.ErrCode.ERR_SENT_FAILED")
            }
            1 -> {
                send(source, "0", "")

                val shareType = RoomRecordShareTypeModel.getInstance().shareType
                // As with the other targets, "record" shares are tracked but skip the server
                // report, the type reset and the report call.
                if ("record" == shareType) return
                // The server report uses "wechat" for friends and "moments" for the timeline.
                ReportRepository.reportShare(if (isFriends) this.wechat else this.moments, shareType)
                RoomRecordShareTypeModel.getInstance().shareType = "live"
                report(this.channel, obj.toString(), "status_$arg2")
            }
            2 -> {
                report(this.channel, obj.toString(), "status_$arg2")
                send(source, "-1", "分享取消")
            }
            4 -> {
                report(this.channel, obj.toString(), "status_$arg2")
                send(source, "-1", "分享失败-原因未知")
            }
            3 -> {
                report(this.channel, obj.toString(), "status_$arg2")
                send(source, "-1", "分享授权失败")
            }
            -1 -> {
                send(source, "-1", "BaseResp.ErrCode.ERR_COMM")
            }

        }
    }

    /**
     * Room and creator ids come from the fragment's liveModel, then RoomManager's current live,
     * then "0" and "0". The channel parameter shadows the field.
     */
    fun send(channel: String, metaCode: String, msg: String) {
        val frag = fragment ?: return
        val model = frag.liveModel
        if (model == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareResultTracker.track(metaCode,
                        msg,
                        RoomManager.ins().currentLive.id,
                        RoomManager.ins().creator.id.toString(),
                        channel)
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

    fun setCancel(cancel: Boolean) {
        this.cancelled = cancel
    }

}
