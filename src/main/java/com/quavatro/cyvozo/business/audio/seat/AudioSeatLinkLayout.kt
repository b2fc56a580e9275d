/*
 * Hosts one seat container at a time, picked by the live model's mode, and forwards seat updates,
 * love values, emoji, mute tips and click listeners to it. setLiveModel, directly or through bind,
 * builds a new container; until then every forward is a null-safe call that does nothing.
 * Mode-specific calls cast the container and do nothing when the current mode doesn't match. The
 * seat click listener is kept in a field so it can be applied again to a newly built container.
 * Detaching from the window strips the container's model and listener, removes and releases it,
 * and clears the field.
 */
package com.quavatro.cyvozo.business.audio.seat

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.AudioSeatClickListener
import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.ScreenHelper
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.seat.accompany.AudioSeatAccompanyContainer
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.business.audio.seat.classic.AudioSeatClassicContainer
import com.quavatro.cyvozo.business.audio.seat.friend.AudioSeatMakeFriendContainer
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity

class AudioSeatLinkLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * The new container and the screen-width measurement both use this context, so setMContext
     * only affects containers built after it is called.
     */
    private var hostContext = context
    private var liveModel: LiveModel? = null
    val seatSize = DpConverter.dpToPx(372)
    private var seatContainer: AudioSeatBaseContainer? = null
    private var seatClickListener: AudioSeatClickListener? = null

    fun setMContext(host: Context) {
        hostContext = host
    }

    /**
     * A null model is stored but keeps the old container. A non-null model builds a new container
     * on every call, even when its mode is unchanged.
     */
    fun setLiveModel(model: LiveModel?) {
        liveModel = model
        model?.let {
            createSeatContainer(it.mode)
            seatContainer?.liveModel = it
            seatContainer?.loadLoveValue()
        }
    }

    /**
     * The old container is emptied, released and removed before its replacement is added, so only
     * one is ever a child. An exception from removeAllViews is logged at debug level and teardown
     * continues.
     */
    fun createSeatContainer(type: Int) {
        if (seatContainer != null) {
            try {
                seatContainer?.removeAllViews()
            } catch (e: Exception) {
                IKLog.d(e.message)
            }
            seatContainer?.let {
                it.release()
                removeView(it)
            }
            seatContainer = null
        }

        var params = FrameLayout.LayoutParams(ScreenHelper.getScreenWidth(hostContext), ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        // Mode 2 builds the make-friend container with no top margin. Mode 3 builds the accompany
        // container 50dp down. Any other value, such as 0 or 1, builds the classic container, also
        // 50dp down.
        when (type) {
            2 -> {
                seatContainer = AudioSeatMakeFriendContainer(hostContext)
                params.topMargin = 0
            }
            3 -> {
                seatContainer = AudioSeatAccompanyContainer(hostContext)
                params.topMargin = DpConverter.dpToPx(50)
            }
            else -> {
                seatContainer = AudioSeatClassicContainer(hostContext)
                params.topMargin = DpConverter.dpToPx(50)
                params.width = ScreenHelper.getScreenWidth(hostContext)
            }
        }
        addView(seatContainer, params)
    }

    /**
     * setLiveModel runs first so that bindUser and the listener reach the new container; in the
     * other order they would go to the one about to be replaced. The stored seat listener is
     * applied again because a new container starts without it.
     */
    fun bind(model: LiveModel?, listener: View.OnClickListener?) {
        setLiveModel(model)
        setLiveModelAndClick(model, listener)
        seatContainer?.setAudioSeatClickListener(seatClickListener)
    }

    /**
     * 批量刷新座位
     */
    fun updateSeats(audioInfoList: List<AudioLinkInfo?>?, options: List<LinkSeatModel?>?) {
        // Null entries are dropped from the link list before forwarding, while the options list is
        // passed unchanged.
        seatContainer?.updateLinkInfo(audioInfoList?.filterNotNull(), options)
    }

    /**
     * 刷新指定位置的座位
     */
    fun updateSeat(info: AudioLinkInfo?, pos: Int) {
        seatContainer?.showSpeakingState(info, pos)
    }

    fun onLoveValueChanged(loveValueList: List<MakeFriendAudiosLoveValue?>?) {
        IKLog.i("AudioSeatTag", "AudioSeatLinkLayout onLoveValueChanged() size = ${loveValueList?.size}")
        seatContainer?.onLoveValueChanged(loveValueList?.filterNotNull())
    }

    fun showEmoji(emojiEntity: EmojiEntity?) {
        seatContainer?.showEmoji(emojiEntity)
    }

    fun setLiveModelAndClick(model: LiveModel?, listener: View.OnClickListener?) {
        seatContainer?.bindUser(model, listener)
    }

    fun setAudioMuteTip(showTip: Int) {
        seatContainer?.setAudioMuteTip(showTip)
    }

    fun setWishEnterVisibility(visibility: Int) {
        (seatContainer as? AudioSeatClassicContainer)?.setWishEnterVisibility(visibility)
    }

    /**
     * The stored model is renamed in place and handed to the container again. If no model is
     * stored, nothing is renamed and the container's model is set to null.
     */
    fun setLiveModelName(name: String?) {
        liveModel?.name = name
        seatContainer?.liveModel = liveModel
    }

    fun updateTop3Rank(top3Rank: UpdateTop3Rank?) {
        (seatContainer as? AudioSeatClassicContainer)?.onEventMainThread(top3Rank)
    }

    fun setStage(stage: Int) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.setSeatIndex(stage)
    }

    fun bindMakeFriend() {
        (seatContainer as? AudioSeatMakeFriendContainer)?.resetHeartText()
    }

    fun resetMakeFriend() {
        (seatContainer as? AudioSeatMakeFriendContainer)?.startFriendMode()
    }

    fun updateFriendSelect(dataList: List<FriendSelectModel>?) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.setFriendSelectOptions(dataList)
    }

    fun updateFriendMatch(dataList: List<FriendMatchModel>?) {
        (seatContainer as? AudioSeatMakeFriendContainer)?.setFireIcons(dataList)
    }

    /**
     * The result can be true only while the make-friend container is showing, so every other mode
     * returns false.
     */
    fun isCurrentUserInLinks(audioInfoList: List<AudioLinkInfo?>?): Boolean {
        if (seatContainer is AudioSeatMakeFriendContainer && audioInfoList != null) {
            for (audioInfo in audioInfoList) {
                // A null entry or a missing dis_slt counts as position 0 and is skipped. For
                // example, an entry at dis_slt 3 whose user id equals the current uid returns
                // true, while the same user at dis_slt 2 is ignored.
                val position = audioInfo?.dis_slt ?: 0
                val user = audioInfo?.u
                //只检查 dis_slt 大于 2 的麦位
                if (position > 2 && user != null && user.id == CurrentAccount.getInstance().getUid()) {
                    return true
                }
            }
        }
        return false
    }

    fun updateAccompany(modeModel: AccompanyModeModel) {
        (seatContainer as? AudioSeatAccompanyContainer)?.updateAccompanyValue(modeModel)
    }

    fun setClassicEnabled(isEnabled: Boolean) {
        (seatContainer as? AudioSeatClassicContainer)?.hideLoveValueWhenHavePaddingView(isEnabled)
    }

    /**
     * Kept so that bind can hand the listener to containers built later.
     */
    fun setUnionContainerListener(listener: AudioSeatClickListener?) {
        seatClickListener = listener
        seatContainer?.setAudioSeatClickListener(listener)
    }

    fun getSeatRect(position: Int): Rect? {
        return seatContainer?.getSeatRect(position)
    }

    /**
     * Releases the container but leaves it attached and referenced, so later forwards still reach
     * it.
     */
    fun clearSeats() {
        seatContainer?.release()
    }

    /**
     * After detaching, the container field is null and every forward does nothing until
     * setLiveModel builds a new container.
     */
    override fun onDetachedFromWindow() {
        seatContainer?.let {
            it.liveModel = null
            it.setAudioSeatClickListener(null)
            removeView(it)
        }
        clearSeats()
        seatContainer = null
        super.onDetachedFromWindow()
    }
}
