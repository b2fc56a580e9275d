/*
 * Shows one audio-room seat avatar: a square ConstraintLayout that inflates the seat layout, sizes
 * its children from the measured width, and switches their visibility and drawables as setters are
 * called. Portrait frames are either a static image or an SVGA animation. headFrameUrl and
 * headFrameDyUrl are shared with a SvgaCacheManager observer, which is registered only while the
 * view is attached, so a frame delivered later is applied only if it is still the current one.
 * Most setters read showType when they are called, so setSeatShowType should run before them.
 * findView caches child lookups by id.
 */
package com.quavatro.cyvozo.business.audio.seat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.EffectSettings
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.SvgaCacheManager
import com.galleza.lovepiggy.MicLinkState
import com.galleza.lovepiggy.dpToPx
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.view.EmojiShowView
import com.opensource.svgaplayer.SVGAImageView

class AudioUserHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Width in pixels taken from the last onMeasure; it stays 0 until the first measure pass.
     */
    private var size: Int = 0
    private var borderWidth = 0
    private var micSize = 0
    private var muteSize = 0
    /**
     * Last frame URLs applied; a non-null headFrameDyUrl marks a dynamic frame as shown or still
     * awaited by the observer.
     */
    private var headFrameUrl: String? = null
    private var headFrameDyUrl: String? = null
    /**
     * The frame edge divided by this value gives the portrait diameter in layoutChildren.
     */
    private var ratio = UserHeadView.DEFAULT_RATIO
    /**
     * 1 selects boss drawables, 2 selects gender border colours, and any other value selects the
     * default set.
     */
    private var showType = 0

    init {
        if (attrs != null) {
            // Attributes are read by position 0 to 4, so they must match the declaration order in
            // the AudioUserHeadView styleable.
            val typeArray = resources.obtainAttributes(attrs, R.styleable.AudioUserHeadView)
            if (typeArray != null) {
                borderWidth = typeArray.getDimensionPixelSize(0, 0)
                micSize = typeArray.getDimensionPixelSize(1, dpToPx(25))
                muteSize = typeArray.getDimensionPixelSize(2, dpToPx(15))
                ratio = typeArray.getFloat(3, UserHeadView.DEFAULT_RATIO)
                showType = typeArray.getInteger(4, 0)
                typeArray.recycle()
            }
        }
        // Inflation must come first, because setSeatSofa looks up headSofaView among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_seat_user_head, this)
        setSeatSofa(0)
    }

    /**
     * This initializer runs after the init block, so a cache built during init is replaced by null
     * and rebuilt on the next lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Forces the height to equal the measured width, then resizes the children from that width on
     * every measure pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        size = measuredWidth
        setMeasuredDimension(measuredWidth, measuredWidth)
        layoutChildren()
    }

    private fun layoutChildren() {
        (findView(R.id.emojiRenderView) as EmojiShowView?)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                performClick()
            }
        })

        // Example: size 300 and ratio 1.5 give 200, and the added 1 makes portSize 201 pixels.
        val portSize = (size / ratio).toInt() + 1
        (findView(R.id.headFrameView) as SafetySimpleDraweeView).layoutParams?.apply {
            width = size
            height = size
        }
        (findView(R.id.headFrameDyView) as SVGAImageView).layoutParams?.apply {
            width = size
            height = size
        }
        (findView(R.id.headPortraitView) as SafetySimpleDraweeView).layoutParams?.apply {
            width = portSize
            height = portSize
        }


        findView(R.id.mattMicLeave)!!.layoutParams?.apply {
            width = portSize
            height = portSize
        }
        (findView(R.id.iconMicLeave) as ImageView).layoutParams?.apply {
            // Integer division runs first: 201 / 3 = 67, then times 2 gives 134 pixels.
            width = portSize / 3 * 2
            height = portSize / 3 * 2
        }
        (findView(R.id.headSofaView) as ImageView).layoutParams?.apply {
            width = portSize - dpToPx(1)
            height = portSize - dpToPx(1)
        }
        (findView(R.id.headBreathLightView) as HeadBreathLightView).layoutParams?.apply {
            width = portSize + dpToPx(1)
            height = portSize + dpToPx(1)
        }
        ((findView(R.id.headCrownBombView) as ImageView).layoutParams as ConstraintLayout.LayoutParams).apply {
            width = micSize
            height = micSize
            circleRadius = portSize / 2 + micSize / 5
        }
        (findView(R.id.headMuteView) as ImageView).layoutParams?.apply {
            width = muteSize
            height = muteSize
        }
        // The changed params take effect on the layout pass that this schedules.
        requestLayout()
    }

    /**
     * A null model changes nothing. Otherwise the seat is filled in, the sofa is reset to mode 0
     * and the seat is marked enabled.
     */
    fun setUserModel(userModel: UserModel?) {
        userModel?.let {
            setPortrait(it.portrait, it.head_frame_url, it.head_frame_dy_url)
            setSeatSofa(0)
            updateBreathLight(it.gender)
            setSeatEnable(true)
        }
    }

    /**
     * Always shows the portrait and hides the boss label, then picks a dynamic frame, a static
     * frame or no frame.
     */
    fun setPortrait(portrait: String, frameUrl: String?, frameDyUrl: String?) {
        (findView(R.id.headPortraitView) as SafetySimpleDraweeView).visibility = View.VISIBLE
        (findView(R.id.headFrameView) as SafetySimpleDraweeView).visibility = View.INVISIBLE
        (findView(R.id.headFrameDyView) as SVGAImageView).visibility = View.GONE
        (findView(R.id.iconBossLabel) as ImageView).visibility = View.GONE
        ImageLoader.loadImage(portrait, findView(R.id.headPortraitView) as SafetySimpleDraweeView, R.drawable.default_head_small)
        // The dynamic frame is used only when its URL is non-empty and effects are not disabled in
        // EffectSettings.
        if (!frameDyUrl.isNullOrEmpty() && !EffectSettings.getInstance().isEffectDisabled()) {
            (findView(R.id.headFrameDyView) as SVGAImageView).visibility = View.VISIBLE
            headFrameUrl = frameUrl
            headFrameDyUrl = frameDyUrl
            // When load returns null nothing plays here; the observer's onKeyLoaded sets the item
            // later if that URL is reported while it still equals headFrameDyUrl.
            val decoder = SvgaCacheManager.load(AppContextHolder.context(), frameDyUrl)
            if (decoder != null) {
                (findView(R.id.headFrameDyView) as SVGAImageView).setVideoItem(decoder)
                (findView(R.id.headFrameDyView) as SVGAImageView).asInterface()
            }
        } else if (!frameUrl.isNullOrEmpty()) {
            // This is read before releaseHeadFrameDy clears it, so switching from a dynamic frame
            // reloads the static image even if the URL is unchanged.
            val wasDynamic = headFrameDyUrl != null
            releaseHeadFrameDy()
            (findView(R.id.headFrameView) as SafetySimpleDraweeView).visibility = View.VISIBLE
            // A repeat call with the same static URL skips the reload.
            if (wasDynamic || headFrameUrl != frameUrl) {
                headFrameUrl = frameUrl
                ImageLoader.loadImage(headFrameUrl, findView(R.id.headFrameView) as SafetySimpleDraweeView)
            }
        } else {
            // With no frame URL, both frame states are cleared, so the observer's onChanged loads
            // nothing.
            headFrameUrl = null
            releaseHeadFrameDy()
        }
    }

    /**
     * Enabled seats show the mute icon and hide the offline label; disabled seats do the reverse.
     */
    fun setSeatEnable(enable: Boolean) {
        (findView(R.id.headMuteView) as ImageView).visibility = if (enable) View.VISIBLE else View.INVISIBLE
        (findView(R.id.headOfflineView) as TextView).visibility = if (enable) View.GONE else View.VISIBLE
    }

    fun setMuteState(isMute: Boolean, gender: Int = 1) {
        val hierarchy = (findView(R.id.headPortraitView) as SafetySimpleDraweeView).hierarchy as GenericDraweeHierarchy
        val roundingParams = hierarchy.roundingParams
        if (roundingParams != null) {
            // Muted: the border is removed, the breath light is released if running, and the mute
            // icon is hidden.
            if (isMute) {
                roundingParams.setBorderWidth(0f)
                if ((findView(R.id.headBreathLightView) as HeadBreathLightView).isExecute) {
                    (findView(R.id.headBreathLightView) as HeadBreathLightView).release()
                }
                (findView(R.id.headMuteView) as ImageView).visibility = View.INVISIBLE
            } else {
                // Unmuted: the border width comes from the attribute, and the icon and border
                // colour come from showType; gender matters only when showType is 2.
                roundingParams.setBorderWidth(borderWidth.toFloat())
                (findView(R.id.headMuteView) as ImageView).setImageResource(
                    when(showType) {
                        1 -> {
                            R.drawable.icon_union_seat_boss_mute
                        }
                        else -> {
                            R.drawable.inke_union_link_user_unmute
                        }
                    }
                )
                (findView(R.id.headMuteView) as ImageView).visibility = View.VISIBLE
                roundingParams.setBorderColor(
                    ContextCompat.getColor(
                        AppContextHolder.context(),
                        when(showType) {
                            1 -> {
                                R.color.color_union_seat_boss
                            }
                            2 -> {
                                when (gender) {
                                    1 -> R.color.color_union_seat_friend_boy
                                    else -> R.color.color_union_seat_friend_girl
                                }
                            }
                            else -> {
                                R.color.inke_color_1
                        }}
                    )
                )
            }
            ((findView(R.id.headPortraitView) as SafetySimpleDraweeView).hierarchy as GenericDraweeHierarchy).setRoundingParams(roundingParams)
        }
    }

    /**
     * Only mode 1 shows the leave text, icon and matte; any other value hides all three.
     */
    fun setMicLeave(mode: Int) {
        (findView(R.id.txtMicLeave) as TextView?)?.visibility = if (mode == 1) View.VISIBLE else View.GONE
        (findView(R.id.iconMicLeave) as ImageView?)?.visibility = if (mode == 1) View.VISIBLE else View.GONE
        findView(R.id.mattMicLeave)?.visibility = if (mode == 1) View.VISIBLE else View.GONE
    }

    fun stopBreathLight() {
        (findView(R.id.headBreathLightView) as HeadBreathLightView).release()
    }

    fun startBreathLight() {
        (findView(R.id.headBreathLightView) as HeadBreathLightView).hold()
    }

    private fun updateBreathLight(gender: Int) {
        (findView(R.id.headBreathLightView) as HeadBreathLightView).visibility = View.VISIBLE
        // In link mode 2 the breath light image follows gender (1 means boy); in other modes it
        // follows showType.
        if (MicLinkState.getInstance().getLinkMode() != 2) {
            (findView(R.id.headBreathLightView) as HeadBreathLightView).setImageResource(
                when(showType) {
                    1 -> {
                        R.drawable.union_seat_boss_breath_light
                    }
                    else -> {
                        R.drawable.inke_union_link_user_breath_light
                    }
                }
            )
        } else {
            (findView(R.id.headBreathLightView) as HeadBreathLightView).setImageResource(
                when (gender) {
                    1 -> R.drawable.inke_union_link_user_breath_mf_boylight
                    else -> R.drawable.inke_union_link_user_breath_mf_girllight
                }
            )
        }
    }


    /**
     * Mode 0 selects the private or unauto image; any other mode selects the public or position
     * image, each by showType.
     */
    fun setSeatSofa(mode: Int) {
        (findView(R.id.headSofaView) as ImageView).setImageResource(
            if (mode == 0) {
                when(showType) {
                    1 -> {
                        R.drawable.union_seat_boss_private
                    }
                    else -> {
                        R.drawable.inke_union_user_position_unauto
                    }
                }
            } else {
                when(showType) {
                    1 -> {
                        R.drawable.union_seat_boss_public
                    }
                    else -> {
                        R.drawable.inke_union_user_position
                    }
                }
            }
        )
    }

    /***
     * 设置座位皇冠或者炸弹
     * @mode ：0.不显示 1皇冠 2 爆炸
     */
    fun setSeatCrownBomb(mode: Int) {
        // Any value other than 1 or 2, not only 0, hides the view.
        when (mode) {
            1 -> {
                (findView(R.id.headCrownBombView) as ImageView).visibility = View.VISIBLE
                (findView(R.id.headCrownBombView) as ImageView).setImageResource(R.drawable.make_friend_link_one)
            }
            2 -> {
                (findView(R.id.headCrownBombView) as ImageView).visibility = View.VISIBLE
                (findView(R.id.headCrownBombView) as ImageView).setImageResource(R.drawable.icon_multi_last)
            }
            else -> {
                (findView(R.id.headCrownBombView) as ImageView).visibility = View.GONE
            }
        }
    }

    /***
     * 设置麦位展示类型
     */
    fun setSeatShowType(type: Int) {
        // Only the boss label updates at once; drawables already set keep the old type until their
        // setters run again.
        showType = type
        (findView(R.id.iconBossLabel) as ImageView).visibility =
            if (showType == 1) View.VISIBLE else View.GONE
    }

    fun showEmoji(emoji: EmojiEntity?) {
        (findView(R.id.emojiRenderView) as EmojiShowView?)?.enqueue(emoji)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is registered only between attach and detach, so frame loads reported while
        // detached are not applied.
        SvgaCacheManager.registerObserver(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SvgaCacheManager.unregisterObserver(listener)
    }

    private fun releaseHeadFrameDy() {
        // The log line calls cancelAll on the animation view before the two release calls.
        IKLog.d("releaseHeadFrameDy() isAnimating = ${(findView(R.id.headFrameDyView) as SVGAImageView).cancelAll()}")
        (findView(R.id.headFrameDyView) as SVGAImageView).asBinder()
        (findView(R.id.headFrameDyView) as SVGAImageView).INotificationSideChannel()
        // Clearing the URL makes onKeyLoaded ignore later loads for the released animation.
        headFrameDyUrl = null
    }

    /**
     * Returns the seat to its empty state. The boss label is still driven by the current showType.
     */
    fun resetSeat() {
        (findView(R.id.headPortraitView) as SafetySimpleDraweeView).visibility = View.GONE
        (findView(R.id.headBreathLightView) as HeadBreathLightView).visibility = View.GONE
        (findView(R.id.headFrameView) as SafetySimpleDraweeView).visibility = View.INVISIBLE
        (findView(R.id.headFrameDyView) as SVGAImageView).visibility = View.GONE
        (findView(R.id.headMuteView) as ImageView).visibility = View.INVISIBLE
        (findView(R.id.headOfflineView) as TextView).visibility = View.GONE
        (findView(R.id.headCrownBombView) as ImageView).visibility = View.GONE
        (findView(R.id.iconBossLabel) as ImageView).visibility = if (showType== 1) View.VISIBLE else View.GONE
        (findView(R.id.emojiRenderView) as EmojiShowView?)?.clear()
        (findView(R.id.headBreathLightView) as HeadBreathLightView).reset()
        releaseHeadFrameDy()
        setMicLeave(0)
        // Clearing this keeps the observer's onChanged from reloading a frame into an empty seat.
        headFrameUrl = null
    }

    /**
     * Lookups are cached per id. A null result is stored, but the elvis check treats it as a miss,
     * so absent ids are searched again on every call.
     */
    fun findView(id: Int): View? {
        val cache: HashMap<Int, View?> = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        return cache[id] ?: findViewById<View>(id).also {
            cache[id] = it
        }
    }

    private val listener: SvgaCacheManager.DataObserver = object :
        SvgaCacheManager.DataObserver() {
        override fun onKeyLoaded(url: String) {
            // Loads for any other URL, or arriving after release, are ignored.
            if (url != headFrameDyUrl) return

            SvgaCacheManager.getCached(url)?.let { decoder ->
                (findView(R.id.headFrameDyView) as SVGAImageView?)?.setVideoItem(
                    decoder
                )
                (findView(R.id.headFrameDyView) as SVGAImageView?)?.asInterface()
            }
        }

        override fun onChanged() {
            // Reloads the current static frame when one is set; the error log below is written on
            // every call.
            headFrameUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                (findView(R.id.headFrameView) as SafetySimpleDraweeView?)?.visibility = View.VISIBLE
                ImageLoader.loadImage(
                    url,
                    findView(R.id.headFrameView) as SafetySimpleDraweeView?
                )
            }
            IKLog.e("UnionUserHeadView, 加载播放svga动画失败！")
        }
    }

    companion object
}
