package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftWishClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftWishShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Reports the gift-wish screens of a room: the host's edit dialog (edit, submit, publish, over)
 * the audience's send dialog and the reward dialog (show, save picture, copy text). Each event carries the current room id and a type naming the
 * button or page.
 */
object GiftWishTracker {

    @JvmStatic
    fun trackEditShow() = show("edit")

    @JvmStatic
    fun trackPublishShow() = show("publish")

    @JvmStatic
    fun trackEditClick() = click("edit")

    @JvmStatic
    fun trackSubmitClick() = click("submit")

    @JvmStatic
    fun trackPublishClick() = click("publish")

    @JvmStatic
    fun trackOverClick() = click("over")

    /** A tap on the send button of the audience's wish dialog. */
    @JvmStatic
    fun trackSendClick() = click("send")

    @JvmStatic
    fun trackRewardShow() = show("reward")

    /** picType is the 1-based page of the saved reward picture. */
    @JvmStatic
    fun trackRewardSave(picType: Int) = click("reward_save_$picType")

    @JvmStatic
    fun trackRewardCopy() = click("reward_copy")

    private fun show(type: String) {
        Trackers.getInstance().sendTrackData(TrackGiftWishShow().apply {
            this.live_id = RoomManager.ins().roomId ?: ""
            this.type = type
        })
    }

    private fun click(type: String) {
        Trackers.getInstance().sendTrackData(TrackGiftWishClick().apply {
            this.live_id = RoomManager.ins().roomId ?: ""
            this.type = type
        })
    }
}
