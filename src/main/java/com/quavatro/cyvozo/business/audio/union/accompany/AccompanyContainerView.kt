/*
 * Shows two linked seats and a shared value total, with a floating label that animates each
 * positive increment. initViews finds both seat views, wires their click callbacks and builds the
 * one-second label animation before refreshing seats. bindAccompanyMode updates the total only
 * when the seated pair matches the model's uid/tid pair, in either order. cancelAnimation stops
 * the animator and strips the listeners that initViews added.
 */
package com.quavatro.cyvozo.business.audio.union.accompany

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.galleza.lovepiggy.DisplayUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.union.ClassicUnion.ClassicUnionLinkUserView
import com.quavatro.cyvozo.business.audio.union.UnionBaseContainerView
import com.quavatro.cyvozo.business.audio.union.UnionLinkCreatorView

/**
 * 伴游模式连麦沙发所在container的view
 */
class AccompanyContainerView : UnionBaseContainerView {

    /**
     * Lazily created map from view id to findViewById result, filled only through findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var valueAnimator: ValueAnimator? = null
    private var declareLayout: LinearLayout? = null
    private var valueIncrementView: TextView? = null
    private var muteTipView: View? = null
    private var totalView: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initViews() {
        linkUserViews = ArrayList()
        (findViewById<View>(R.id.linkUserView0) as ClassicUnionLinkUserView).let {
            it.setClickLinkUserView(this@AccompanyContainerView)
            linkUserViews.add(it)
        }
        (findViewById<View>(R.id.linkUserView1) as ClassicUnionLinkUserView).let {
            it.setClickLinkUserView(this@AccompanyContainerView)
            linkUserViews.add(it)
        }
        valueIncrementView = findViewById(R.id.txt_value_increment)
        totalView = findViewById(R.id.txt_accompany_value)
        declareLayout = findViewById(R.id.btn_accompany_declare)
        muteTipView = findViewById(R.id.btnMuteTip)
        // Progress runs from 0 to 1 over 1000 ms, and the update listener turns it into the
        // label's alpha and upward offset.
        valueAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(1000)
        valueAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Alpha rises linearly to 1 at the midpoint, then falls back to 0: progress 0.25 gives
            // 0.5, 0.5 gives 1, and 0.75 gives 0.5.
            valueIncrementView?.alpha = if (value > 0.5f) 2 * (1 - value) else 2 * value
            // The label drifts up by up to 20dp, reaching 10dp at progress 0.5.
            valueIncrementView?.translationY = -DisplayUtils.dp2px(mContext, 20F) * value
        }
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                valueIncrementView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                valueIncrementView?.visibility = View.VISIBLE
            }

        })
        refreshLinkSeats()
    }

    override fun setLinkData(audioLinks: List<AudioLinkInfo>, seats: List<LinkSeatModel>) {
        super.setLinkData(audioLinks, seats)
        // Fewer than two links cannot form the matched pair, so the total is reset after the base
        // class applies the seat data.
        if (audioLinks.size < 2) {
            totalView?.text = "0"
        }
    }

    override fun setAudioMuteTip(mute: Int) {
        // A mute value of 0 shows the tip, and any other value hides it.
        muteTipView?.visibility = if (mute == 0) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_accompany_container
    }

    /**
     * 两个麦位上的用户与uid/tid对应时刷新伴游值，有增量时播放增量动画
     * @param model AccompanyModeModel
     */
    fun bindAccompanyMode(model: AccompanyModeModel) {
        val creatorView1 = findCachedView(R.id.linkUserView0) as UnionLinkCreatorView?
        val playerUserId = creatorView1?.getLinkInfo()?.u?.id
        // The second seat is checked only when the first seat has a user, so this stays null if
        // either seat is empty.
        val playerUserId2 = playerUserId?.let {
            (findCachedView(R.id.linkUserView1) as ClassicUnionLinkUserView?)?.getLinkInfo()?.u?.id
        }
        if (playerUserId2 == null) {
            totalView?.text = "0"
            return
        }
        // Either order passes. For example, if seat 0 holds user B and seat 1 holds user A, a
        // model with uid=A and tid=B matches through the second clause. Any other pair leaves the
        // display unchanged.
        if (!((findCachedView(R.id.linkUserView0) as UnionLinkCreatorView).getLinkInfo().u.id == model.uid &&
                        (findCachedView(R.id.linkUserView1) as ClassicUnionLinkUserView).getLinkInfo().u.id == model.tid) &&
                !((findCachedView(R.id.linkUserView0) as UnionLinkCreatorView).getLinkInfo().u.id == model.tid &&
                        (findCachedView(R.id.linkUserView1) as ClassicUnionLinkUserView).getLinkInfo().u.id == model.uid)) {
            return
        }
        // The total updates even when num is 0, and only a positive num shows the label, e.g. num
        // 3 gives "+ 3".
        totalView?.text = model.total.toString()
        if (model.num > 0) {
            valueIncrementView?.text = "+ " + model.num
            valueAnimator?.start()
        }
    }

    override fun cancelAnimation() {
        valueAnimator?.cancel()
        // Removing the listeners means later runs no longer fade, move, show or hide the label.
        valueAnimator?.removeAllListeners()
        valueAnimator?.removeAllUpdateListeners()
    }

    /**
     * Returns the cached view, calling findViewById on the first request. Because a null result is
     * stored as null, the lookup is tried again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var result: View? = viewCache!![id]
        if (null == result) {
            result = findViewById(id)
            viewCache!![id] = result
        }
        return result
    }
}
