/*
 * Drives a friend-mode seat panel: it gathers the seat views into mSeatViewList, recolours and
 * annotates them from link, option and match data, and runs step-text and heart animations.
 * initChildViews must run first, because every other method finds seats by their place in
 * mSeatViewList. A seat's list index is its one-based slot minus one. updateLinkInfo, setSeatIndex
 * and bindUserView share the tag on bgStepView: it holds seatIndex when the step is active and -1
 * otherwise, and the click listener can read it. release stops the two SVGA views and cancels the
 * three stored animators.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.AppContext
import com.galleza.lovepiggy.FriendModeStageHelper
import com.galleza.lovepiggy.MuteConfig
import com.galleza.lovepiggy.SVGACallback
import com.galleza.lovepiggy.TrackAll
import com.galleza.lovepiggy.dp
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.AudioRoomRole
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.SvgaVideo
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.entity.FriendMatchModel
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseContainer
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

class AudioSeatMakeFriendContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AudioSeatBaseContainer(context, attrs, defStyleAttr) {

    /**
     * The three animators are kept in fields so release can cancel whichever of them is still
     * running.
     */
    private var textAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    private var heartAnimator: ValueAnimator? = null
    override fun layoutId(): Int = R.layout.layout_audio_seat_friend_contianer
    /**
     * One-based stage index into FriendModeStageHelper.names(). At 0 or below, setStepText writes
     * the text directly with no animation.
     */
    private var seatIndex = 0

    /**
     * Views are added in a fixed order: creator, host, then seats one to six. Position index + 1
     * therefore matches slot numbers, for example the first seat at index 2 is slot 3. A view that
     * findViewById does not find is skipped, which shifts every later slot down by one.
     */
    override fun initChildViews(context: Context) {
        mSeatViewList = ArrayList()
        findViewById<AudioSeatMakeFriendCreatorView?>(R.id.creatorSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.hostSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.firstSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.secondSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.thirdSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.fourthSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.fifthSeatView)?.let { mSeatViewList += it }
        findViewById<AudioSeatMakeFriendView?>(R.id.sixthSeatView)?.let { mSeatViewList += it }

        findViewById<ImageView>(R.id.bgStepView).tag = seatIndex

        refreshSeatStates()
        setupHeartAnimations()
    }

    /**
     * The base class handles the links first; then the step icons and seat colours are recomputed
     * from the same list.
     */
    override fun updateLinkInfo(
        audioLinks: List<AudioLinkInfo>?,
        seatModels: List<LinkSeatModel?>?
    ) {
        super.updateLinkInfo(audioLinks, seatModels)
        updateStepIcons(audioLinks)
        updateSeatIndexBg(audioLinks)
    }

    override fun bindUserView(root: View, liveModel: LiveModel?, listener: View.OnClickListener?) {
        muteEnterView = root?.findViewById(R.id.btnMuteTip)
        muteEnterView?.setOnClickListener(listener)
        root?.findViewById<TextView?>(R.id.btnNoticeEnter)?.let {
            it.visibility = if (SwitchConfigManager.noticeHidden) View.GONE else View.VISIBLE
            it.setOnClickListener(listener)
        }
        root?.findViewById<TextView>(R.id.btnRecommendEnter)?.setOnClickListener(listener)
        root?.findViewById<TextView>(R.id.btnContributeEnter)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (this@AudioSeatMakeFriendContainer.liveModel != null) {
                        DMGT.startContributor(it.context, this@AudioSeatMakeFriendContainer.liveModel, 1)
                        TrackAll.track("uc-个人主页")
                    }
                }
            })
        }
        // The mute level is scaled to a whole number before it is shown, for example 0.357 becomes
        // 35, because toInt truncates.
        val progress = MuteConfig.getInstance().mute
        setAudioMuteTip((progress * 100).toInt())

        // The listener gets clicks on bgStepView, and it can read the view's tag to tell an active
        // step from -1.
        findViewById<ImageView>(R.id.bgStepView).setOnClickListener(listener)
        findViewById<SVGAImageView>(R.id.animHeartIconView).setOnClickListener(listener)
    }

    /**
     * When the user is linked, the next-step icon is shown and the tag carries seatIndex.
     * Otherwise the heart icon is shown and the tag is -1.
     */
    private fun updateStepIcons(audioLinks: List<AudioLinkInfo?>?) {
        val isLinked = isLinkedWithCurrentUser(audioLinks)
        if (isLinked) {
            findViewById<ImageView>(R.id.iconStepHeart)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iconStepNext)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bgStepView).tag = seatIndex
        } else {
            findViewById<ImageView>(R.id.iconStepHeart)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iconStepNext)?.visibility = View.GONE
            findViewById<ImageView>(R.id.bgStepView).tag = -1
        }
    }

    /**
     * Builds a slot-to-gender map from the links with dis_slt 3 to 8, then colours each
     * AudioSeatMakeFriendView by its position. For example, a link with dis_slt 4 and gender 1
     * gives the view at index 3 color_boy_bg. Any other non-null gender gives color_girl_bg. A
     * null gender, or a slot with no link, gives color_nobody_index. If two links share a dis_slt,
     * toMap keeps the last one.
     */
    private fun updateSeatIndexBg(audioLinks: List<AudioLinkInfo?>?) {
        val seatSexMap: Map<Int, Int?>? = if (audioLinks != null) {
            audioLinks
                .filterNotNull()
                .filter { it.dis_slt in 3..8 }
                .map { it.dis_slt to it.u?.gender }
                .toMap()
        } else {
            null
        }

        mSeatViewList.forEachIndexed { index, seatMode ->
            val position = index + 1
            if (seatMode is AudioSeatMakeFriendView) {
                if (seatSexMap != null && seatSexMap.containsKey(position)) {
                    val sex = seatSexMap.get(position)
                    val indexBg: Int
                    if (sex == null) {
                        indexBg = R.color.color_nobody_index // 异常情况视为无人位
                    } else {
                        indexBg = if (sex == 1) R.color.color_boy_bg else R.color.color_girl_bg
                    }
                    seatMode.setIndexBg(indexBg)
                } else {
                    seatMode.setIndexBg(R.color.color_nobody_index)
                }
            }
        }
    }


    /**
     * Only slots above 2 that fall within the list are used, so slot 3 maps to index 2. Creator
     * and host slots are never given options.
     */
    fun setFriendSelectOptions(list: List<FriendSelectModel>?) {
        list?.let {
            for (model in it) {
                if (null != model) {
                    val slot = model.slot
                    if (slot > 2 && mSeatViewList.size >= slot) {
                        val seatView = mSeatViewList.get(slot - 1) as AudioSeatMakeFriendView?
                        if (seatView != null) {
                            seatView.setOptionStatus(model)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both slots of each match get the same fire icon URL. Slots are one-based and are not
     * range-checked here, so callers must pass slots that exist in mSeatViewList.
     */
    fun setFireIcons(list: List<FriendMatchModel>?) {
        if (list.isNullOrEmpty()) return
        for (model in list) {
            model?.let {
                val seatView1 = mSeatViewList.get(it.slot1 - 1) as AudioSeatMakeFriendView?
                if (seatView1 != null) {
                    seatView1.setFireIconUrl(model.fireUrl)
                }
                val seatView2 = mSeatViewList.get(it.slot2 - 1) as AudioSeatMakeFriendView?
                if (seatView2 != null) {
                    seatView2.setFireIconUrl(it.fireUrl)
                }
            }
        }
    }

    /**
     * Clears the old option views before announcing the ready text and starting the heart
     * entrance.
     */
    fun startFriendMode() {
        refreshSeatStates()
        setStepText(AppContext.string(R.string.template_ready_play))
        startHeartAnimation()
    }

    fun setSeatIndex(index: Int) {
        seatIndex = index
        // The tag is set from the current visibility of iconStepNext, so it stays in step with the
        // most recent updateStepIcons result.
        findViewById<ImageView>(R.id.bgStepView).tag = if (findViewById<ImageView>(R.id.iconStepNext).visibility == View.VISIBLE) seatIndex else -1;
        if (index > 0) {
            val names = FriendModeStageHelper.names()
            // Stage names are one-based. For index 3 the list needs at least three entries and
            // names[2] is shown; otherwise the text is left unchanged.
            if (names.size >= index) {
                setStepText(names[index - 1])
            }
        }
    }

    private fun refreshSeatStates() {
        for (seat in mSeatViewList) {
            if (seat is AudioSeatMakeFriendView) {
                seat.resetOptionViews()
            }
        }
    }
    /**
     * 当前是否是自己的链接位
     */
    private fun isLinkedWithCurrentUser(audioLinks: List<AudioLinkInfo?>?): Boolean {
        // The room creator always counts as linked. Anyone else counts only when a link with
        // dis_slt 2 carries the current account's uid.
        if (AudioRoomRole.isRoomCreator()) return true
        audioLinks?.forEach { info ->
            if (info?.dis_slt == 2 && info.u?.id == CurrentAccount.getInstance().getUid()) {
                return true
            }
        }
        return false
    }

    // ==========================
    // 动画与Tip逻辑
    // ==========================

    private fun setStepText(text: String?) {
        // Null or empty text is ignored, so the label keeps its previous value.
        if (text.isNullOrEmpty()) return
        if (seatIndex > 0) {
            // The label shrinks from 1 to 0 and grows back over 300 ms. The new text is swapped in
            // while the scale is below 0.3, so the change happens near the smallest size.
            textAnimator = ValueAnimator.ofFloat(1.0f, 0f, 1.0f)?.apply {
                duration = 300
                addUpdateListener {
                    val value = it.animatedValue as Float?
                    value?.let { v ->
                        findViewById<TextView?>(R.id.txtStepView)?.scaleX = v
                        findViewById<TextView?>(R.id.txtStepView)?.scaleY = v
                        if (v < 0.3f) {
                            findViewById<TextView?>(R.id.txtStepView)?.text = text
                        }
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // Sets the text once more at the end, in case no update frame landed below
                    // 0.3.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<TextView>(R.id.txtStepView).text = text
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }

            findViewById<SafetySimpleDraweeView?>(R.id.animShinning).let {
                FrescoHelper.loadResourceWithAutoPlay(it, R.drawable.icon_friend_mode_shine, true)
            }
        } else {
            findViewById<TextView?>(R.id.txtStepView)?.let {
                it.text = text
            }
        }

    }

    // ==========================
    // 好友模式动画
    // ==========================

    private fun setupHeartAnimations() {
        // One parser loads both heart assets.
        val parser = SVGAParser(AppContext.get())
        val icon = findViewById<SVGAImageView>(R.id.animHeartIconView)
        loadSvga(icon, parser, "friendmode/friend_mode_heart.svga")

        val txt = findViewById<SVGAImageView>(R.id.animHeartTxtView)
        loadSvga(txt, parser, "friendmode/friend_mode_heart_tv.svga")
    }

    /**
     * The asset path and a callback go to parser.INotificationSideChannel. When the callback's
     * GiftWishUploadImageAdapter receives a SvgaVideo, that video is set on the view and the
     * view's GiftWishUploadImageAdapter is called with 0.0 and false.
     */
    private fun loadSvga(view: SVGAImageView?, parser: SVGAParser, path: String) {
        parser.INotificationSideChannel(path, object : SVGAParser.cancel {

            override fun INotificationSideChannel() {}
            override fun GiftWishUploadImageAdapter(configuration: SvgaVideo) {
                view?.let {
                    it.setVideoItem(configuration)
                    it.GiftWishUploadImageAdapter(0.0, false)
                }
            }
        })
    }

    private fun startHeartAnimation() {
        // If cancelAll on the icon view returns true, cancel(false) is also called on the text
        // view before the entrance starts again.
        findViewById<SVGAImageView?>(R.id.animHeartIconView)?.let { if (it.cancelAll()) findViewById<SVGAImageView>(R.id.animHeartTxtView).cancel(false) }
        findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility = View.INVISIBLE
        // 入场动画
        heartAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1000
            addUpdateListener {
                // 70dp -> 0
                val fraction = it.animatedValue as Float? ?: 0f
                Log.d("AudioSeat", "Update value = $fraction")
                findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.let { view ->
                    view.translationY = fraction * 70.dp
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility =
                        View.VISIBLE
                }

                // When the entrance ends, control passes to the icon setup and then the text
                // pulse.
                override fun onAnimationEnd(animation: Animator) {
                    Log.d("AudioSeat", "onAnimationEnd")
                    setupHeartIcon()
                    startScaleAnimation()
                }
            })
            start()
        }
    }

    /**
     * The icon plays one loop. When it finishes, the view's GiftWishUploadImageAdapter is called
     * with 1.0 and false.
     */
    private fun setupHeartIcon() {
        val icon = findViewById<SVGAImageView?>(R.id.animHeartIconView)

        icon?.loops = 1
        icon?.asInterface()
        icon?.callback = object : SVGACallback() {
            override fun onFinished() {
                super.onFinished()
                icon?.findViewById<SVGAImageView?>(R.id.animHeartIconView)?.GiftWishUploadImageAdapter(
                    1.0,
                    false
                )
            }
        }
    }

    private fun startScaleAnimation() {
        // The heart text scales 1 to 1.3 to 0.7 to 1.0 over 1200 ms. When it ends, resetHeartText
        // runs.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.3f, 0.7f, 1.0f).apply {
            duration = 1200
            addUpdateListener {
                val v = it.animatedValue as Float? ?: 1f
                findViewById<SVGAImageView?>(R.id.animHeartTxtView)?.scaleX = v
                findViewById<SVGAImageView?>(R.id.animHeartTxtView)?.scaleY = v
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetHeartText()
                }
            })
            start()
        }
    }

    fun resetHeartText() {
        // Returns early when cancelAll on the text view reports true. Otherwise the text is set to
        // loops 0, asInterface is called, and the layout is made visible.
        if (findViewById<SVGAImageView>(R.id.animHeartTxtView)?.cancelAll() == true) return
        findViewById<SVGAImageView>(R.id.animHeartTxtView)?.loops = 0
        findViewById<SVGAImageView>(R.id.animHeartTxtView)?.asInterface()
        findViewById<ConstraintLayout?>(R.id.centerHeartLayout)?.visibility = View.VISIBLE
    }

    /**
     * asBinder and INotificationSideChannel are called on a non-null view, in that order.
     */
    private fun stopSvga(svgaView: SVGAImageView?) {
        if (svgaView != null) {
            svgaView.asBinder()
            svgaView.INotificationSideChannel()
        }
    }

    private fun cancelAnimator(animator: ValueAnimator?) {
        if (animator != null) {
            // The AnimatorListeners are removed first, so cancel() delivers no onAnimationEnd.
            // The update listeners are removed as well.
            animator.removeAllListeners()
            animator.cancel()
            animator.removeAllUpdateListeners()
        }
    }

    // ==========================
    // 生命周期管理 释放资源
    // ==========================

    override fun release() {
        stopSvga(findViewById(R.id.animHeartIconView))
        stopSvga(findViewById(R.id.animHeartTxtView))

        cancelAnimator(textAnimator)
        cancelAnimator(scaleAnimator)
        cancelAnimator(heartAnimator)
    }
}
