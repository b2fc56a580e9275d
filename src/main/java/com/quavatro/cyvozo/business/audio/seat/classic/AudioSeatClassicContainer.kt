/*
 * Lays out the classic seat container by collecting its seat views into mSeatViewList in a fixed
 * order, creator seat first. It also wires the entry buttons found under a given root to one
 * shared click listener and passes top-three rank events on to the contributor view. bindUserView
 * resumes the contributor view and release pauses it, so the two are meant to be called as a pair,
 * in that order.
 */
package com.quavatro.cyvozo.business.audio.seat.classic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.galleza.lovepiggy.MuteConfig
import com.galleza.lovepiggy.AudioSeatView
import com.galleza.lovepiggy.TrackAll
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftContributorThreeView
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.layout_audio_seat_classic_container.view.*

class AudioSeatClassicContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : AudioSeatBaseContainer(context, attrs, defStyleAttr) {

    // Set only by bindUserView; until then, rank events and release have nothing to reach.
    private var contributorView: UserGiftContributorThreeView? = null

    override fun layoutId(): Int = R.layout.layout_audio_seat_classic_container

    // Seats that are null are skipped rather than stored as gaps, so indexes shift: with
    // firstSeatView null, secondSeatView lands at index 1.
    override fun initChildViews(context: Context) {
        val seatViews = ArrayList<AudioSeatView>()
        creatorSeatView?.let {
            seatViews.add(it)
        }
        firstSeatView?.let {
            seatViews.add(it)
        }
        secondSeatView?.let {
            seatViews.add(it)
        }
        thirdSeatView?.let {
            seatViews.add(it)
        }
        fourthSeatView?.let {
            seatViews.add(it)
        }
        fifthSeatView?.let {
            seatViews.add(it)
        }
        sixthSeatView?.let {
            seatViews.add(it)
        }
        sevenSeatView?.let {
            seatViews.add(it)
        }
        eightSeatView?.let {
            seatViews.add(it)
        }
        mSeatViewList = seatViews
    }

    override fun bindUserView(root: View, liveModel: LiveModel?, clickListener: View.OnClickListener?) {
        // Each found button shares the caller's listener, which has to tell them apart by view id.
        btnWishEnter = root?.findViewById(R.id.btnWishEnter)
        btnWishEnter?.setOnClickListener(clickListener)
        muteEnterView = root?.findViewById(R.id.btnMuteTip)
        muteEnterView?.setOnClickListener(clickListener)
        root?.findViewById<TextView>(R.id.btnNoticeEnter)?.also { tv ->
            tv.visibility = if (SwitchConfigManager.noticeHidden) View.GONE else View.VISIBLE
            tv.setOnClickListener(clickListener)
        }
        root?.findViewById<TextView>(R.id.btnRecommendEnter)?.apply {
            setOnClickListener(clickListener)
        }
        // onResume here is matched by onPause in release.
        contributorView = root?.findViewById<UserGiftContributorThreeView>(R.id.btnContributeEnter)?.apply {
            setUID(liveModel)
            onResume()
        }
        // toInt truncates, so a ratio of 0.357 becomes 35, not 36.
        val muteConfig: MuteConfig = MuteConfig.getInstance()
        // configured ratio passed on as a percentage
        setAudioMuteTip((muteConfig.mute * 100).toInt())
    }

    // A null event is ignored, and the event goes nowhere before bindUserView has found the
    // contributor view.
    fun onEventMainThread(event: UpdateTop3Rank?) {
        if (event != null) {
            contributorView?.onEventMainThread(event)
        }
    }

    // Tracking fires on every VISIBLE call, even when the button is missing or already shown.
    fun setWishEnterVisibility(visibility: Int) {
        btnWishEnter?.let {
            it.visibility = visibility
        }
        if (visibility == View.VISIBLE) {
            TrackAll.trackWishEnterShow()
        }
    }

    fun hideLoveValueWhenHavePaddingView(hideLoveValue: Boolean) {
        val msg = if (hideLoveValue) "坐席左右移，隐藏房主真爱值" else "坐席恢复等分，展示房主真爱值"
        IKLog.d("PkRoomTag", msg)
        // The padding views and the love value take opposite visibilities: hiding the love value
        // shows both padding views.
        val visibility = if (hideLoveValue) View.VISIBLE else View.GONE
        firstPaddingView.visibility = visibility
        secondPaddingView.visibility = visibility
        // Relies on initChildViews having put the creator seat at index 0.
        val creatorSeat = mSeatViewList[0] as AudioSeatCreatorView?
        creatorSeat?.setLoveValueVisibility(if (hideLoveValue) View.GONE else View.VISIBLE)
    }


    // Only the contributor view needs pausing here.
    override fun release() {
        contributorView?.onPause()
    }
}
