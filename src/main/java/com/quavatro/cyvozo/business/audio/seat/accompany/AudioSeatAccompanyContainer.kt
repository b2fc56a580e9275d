/*
 * Builds a two-seat accompany panel and shows an accompany value for the pair on its creator and
 * guest seats. initChildViews collects both seat views, creates one shared animator for the
 * increment label, and sets the value font. updateAccompanyValue shows the event's total only when
 * both seats hold a user whose ids match the event's uid and tid, in either order. It then plays
 * the increment animation when num is positive. updateLinkInfo puts back the default text when
 * fewer than two links exist. release stops and detaches the animator.
 */
package com.quavatro.cyvozo.business.audio.seat.accompany

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.lovepiggy.MuteConfig
import com.galleza.lovepiggy.ResUtil
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.TypefaceManager
import com.galleza.lovepiggy.AudioSeatView
import com.galleza.lovepiggy.dp
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class AudioSeatAccompanyContainer @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : AudioSeatBaseContainer(context, attr, defStyle) {

    private var valueAnimator: ValueAnimator? = null

    override fun layoutId() = R.layout.layout_audio_seat_accompany_container

    override fun initChildViews(context: Context) {
        mSeatViewList = ArrayList<AudioSeatView>().apply {
            clear()
            // The creator seat is added first and the guest seat second, and a missing view is
            // skipped, so the list can hold 0, 1 or 2 entries.
            findViewById<AudioSeatAccompanyCreatorView>(R.id.creatorSeatView)?.run { add(this) }
            findViewById<AudioSeatAccompanyView>(R.id.guestSeatView)?.run { add(this) }
        }
        // A single 1000 ms animator is reused for every increment, so initChildViews must run
        // before updateAccompanyValue can animate anything.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply { duration = 1000 }?.apply {
            addUpdateListener { value ->
                val progress = value.animatedValue as Float
                findViewById<TextView>(R.id.txtValueIncrement)?.apply {
                    // The label fades in and then out, peaking at the midpoint: progress 0.25
                    // gives alpha 0.5, 0.5 gives 1.0 and 0.75 gives 0.5.
                    alpha = if (progress > 0.5f) 2 * (1 - progress) else 2 * progress
                    // The label rises linearly, reaching 20dp above its rest position at progress
                    // 1.
                    translationY = (-20).dp * progress
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<TextView>(R.id.txtValueIncrement)?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    findViewById<TextView>(R.id.txtValueIncrement)?.visibility = View.VISIBLE
                }
            })
        }
        findViewById<TextView>(R.id.txtAccompanyValue)?.typeface = TypefaceManager.getInstance().getTypeface(this.context.assets, "DINCond-Bold-Num-Regular.ttf")
    }

    fun updateAccompanyValue(mode: AccompanyModeModel) {
        // If either seat has no occupant id, the text falls back to the default and the method
        // returns before the pair check or any animation.
        findViewById<AudioSeatAccompanyCreatorView>(R.id.creatorSeatView)?.currentLinkInfo?.u?.id ?: run {
            findViewById<TextView>(R.id.txtAccompanyValue)?.text = ResUtil.getString(R.string.seat_accompany_value_default)
            return
        }
        findViewById<AudioSeatAccompanyView>(R.id.guestSeatView)?.currentLinkInfo?.u?.id ?: run {
            findViewById<TextView>(R.id.txtAccompanyValue)?.text = ResUtil.getString(R.string.seat_accompany_value_default)
            return
        }
        // only applies when the two seats hold the pair of the event, in either order
        if ((findViewById<AudioSeatAccompanyCreatorView>(R.id.creatorSeatView)?.currentLinkInfo?.u?.id != mode.uid
                        || findViewById<AudioSeatAccompanyView>(R.id.guestSeatView)?.currentLinkInfo?.u?.id != mode.tid)
                && (findViewById<AudioSeatAccompanyCreatorView>(R.id.creatorSeatView)?.currentLinkInfo?.u?.id != mode.tid
                        || findViewById<AudioSeatAccompanyView>(R.id.guestSeatView)?.currentLinkInfo?.u?.id != mode.uid)) {
            // For example, with A on the creator seat and B on the guest seat, an event with uid B
            // and tid A passes the second clause. If the guest is C instead, both clauses fail and
            // the current text is left unchanged.
            return
        }
        findViewById<TextView>(R.id.txtAccompanyValue)?.text = mode.total.toString()
        // A num of zero or less updates only the total, without showing the plus label.
        if (mode.num > 0) {
            findViewById<TextView>(R.id.txtValueIncrement)?.text = ResUtils.getString(R.string.seat_accompany_value_plus, mode.num)
            valueAnimator?.start()
        }
    }

    override fun updateLinkInfo(infos: List<AudioLinkInfo>?, models: List<LinkSeatModel?>?) {
        super.updateLinkInfo(infos, models)
        // Null infos count as size 0. This runs after super, so the default text replaces whatever
        // value was shown.
        if ((infos?.size ?: 0) < 2) {
            findViewById<TextView>(R.id.txtAccompanyValue)?.text = ResUtil.getString(R.string.seat_accompany_value_default)
        }
    }

    override fun bindUserView(view: View, model: LiveModel?, listener: OnClickListener?) {
        // The mute and notice buttons are looked up in the passed view, while btnAccompanyValue is
        // looked up in this container.
        muteEnterView = view?.findViewById(R.id.btnMuteTip)

        muteEnterView?.setOnClickListener(listener)
        view?.findViewById<TextView>(R.id.btnNoticeEnter)?.apply {
            // The notice button's visibility follows SwitchConfigManager.noticeHidden each time a
            // view is bound.
            visibility = if (SwitchConfigManager.noticeHidden) View.GONE else View.VISIBLE
            setOnClickListener(listener)
        }

        // The mute value is scaled to a percent and truncated, so 0.355 becomes 35.
        setAudioMuteTip((MuteConfig.getInstance().mute * 100).toInt())

        findViewById<LinearLayout>(R.id.btnAccompanyValue)?.let {
            it.setOnClickListener(listener)
        }
    }

    override fun release() {
        // The animator is cancelled before its listeners are removed, which stops further label
        // updates after release.
        valueAnimator?.cancel()
        valueAnimator?.removeAllListeners()
        valueAnimator?.removeAllUpdateListeners()
    }
}
