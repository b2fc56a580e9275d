/*
 * Base class for a seat view in an audio room that shows one seat as either empty, taken by a
 * linked user, or holding the room creator. The constructor reads the seat type from XML
 * attributes and then inflates the subclass layout and attaches click handlers. Those handlers
 * forward taps to mClickListener. showLinkInfo, the setters and showCreatorSeat keep linkInfo and
 * liveModel as the seat's state, and they draw through views fetched by findCachedView. The
 * nickname's verification icon loads asynchronously. Each time it arrives, the code checks that
 * the same user id still sits in the seat before drawing it.
 */
package com.quavatro.cyvozo.business.audio.seat.base

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.galleza.lovepiggy.ImageUrls
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.AudioSeatClickListener
import com.galleza.lovepiggy.AudioSeatView
import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.SafeBitmapDrawable
import com.galleza.lovepiggy.VerticalImageSpan
import com.galleza.lovepiggy.AssetTypefaceCache
import com.galleza.lovepiggy.BitmapHelpers
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.audio.seat.view.AudioUserHeadView
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.render.EmojiEntity

/**
 * 继承组合方式的麦位必须继承该接口
 * @see AudioSeatView
 */
abstract class AudioSeatBaseView : ConstraintLayout, AudioSeatView {

    /**
     * Read from the XML attribute before any view is set up. Value 0 is handled as the host seat
     * and 8 as the boss seat; the default is 1 when no attribute is given.
     */
    private var seatType = 0
    /**
     * Null, or a null u, means the seat is shown as empty. The icon callback in bindNick compares
     * against this value to drop stale results.
     */
    private var linkInfo: AudioLinkInfo? = null
    private var liveModel: LiveModel? = null
    /**
     * Used to move the span-building step of the nickname icon onto the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    var mClickListener: AudioSeatClickListener? = null

    /**
     * 当前座位类型
     */
    val currentSeatType: Int
        get() = seatType

    /**
     * 当前房间数据
     */
    val currentLiveModel: LiveModel?
        get() = liveModel

    /**
     * 当前麦位数据
     * @see AudioLinkInfo
     */
    val currentLinkInfo: AudioLinkInfo?
        get() = linkInfo

    /**
     * 子类必须实现 定义布局Layout
     */
    abstract val layoutId: Int

    /**
     * 读取座位属性
     * @see R.styleable.UnionLinkUserBaseView
     */
    open fun readSeatAttributes(attrs: AttributeSet?) {
        // With no attributes, seatType keeps its default of 0. When attributes are given but the
        // first styleable entry is unset, getInt falls back to 1.
        attrs?.let {
            resources.obtainAttributes(it, R.styleable.UnionLinkUserBaseView)?.let { ta ->
                seatType = ta.getInt(0, 1)
                ta.recycle()
            }
        }

    }

    /**
     * 初始化view 辅助
     */
    private val viewCache = HashMap<Int, View>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The order matters: initViews reads seatType for the boss head style and the position
        // text, so the attributes must be read first.
        readSeatAttributes(attrs)
        initViews(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(@IdRes id: Int): T? {
        // Only successful lookups are cached. A missing view is searched for again on the next
        // call rather than being remembered as null.
        var view = viewCache[id]
        if (view == null) {
            findViewById<View>(id)?.let {
                viewCache[id] = it
                view = it
            }
        }
        // T is erased at runtime, so this cast only checks against View; a mismatched type
        // surfaces where the caller uses the result.
        return view as? T
    }

    /**
     * 初始化通用View
     */
    open fun initViews(context: Context) {
        try {
            // A layoutId of -1 skips inflation. The layout is attached to this view, so every
            // later lookup searches its children.
            if (this.layoutId != -1) {
                LayoutInflater.from(context).inflate(this.layoutId, this)
            }
        } catch (e: Exception) {
            // A failed inflation is only logged. The views it would have created are then absent,
            // and the ?. calls that follow do nothing.
            IKLog.d(e.message)
        }


        //老板位
        if (seatType == 8) {
            val seatUserHeadView = findCachedView<AudioUserHeadView>(R.id.seatHeadView)
            seatUserHeadView?.setSeatShowType(1)

        }


        val txtSeatIndex = findCachedView<TextView>(R.id.txtSeatPosition)
        // The empty-seat label is formatted with the raw seatType. showEmptySeat writes the same
        // text again whenever a seat empties.
        txtSeatIndex?.text = ApplicationContextHolder.getResString(R.string.room_seat_position_text, seatType)
        setOnClickListener {
            // A tap on the whole view only counts for an empty seat. The listener gets the seat
            // type plus one, so seat type 3 is reported as 4.
            if (linkInfo?.u == null) {
                mClickListener?.onEmptySeatClick(nextIndex(this.seatType))
            }
        }
        findCachedView<ImageView>(R.id.btnSeatValue)?.setOnClickListener {
            //房主位
            if (seatType == 0) {
                liveModel?.let {
                    mClickListener?.onLoveValueClick(it.creator)
                }
            } else {
                linkInfo?.let {
                    mClickListener?.onLoveValueClick(it.u)
                }
            }
        }

        findCachedView<AudioUserHeadView>(R.id.seatHeadView)?.setOnClickListener {
            //未点空麦位
            linkInfo?.let {
                // Any non-null linkInfo goes here, even one whose u is null. The slot value slt is
                // passed as it is.
                mClickListener?.onSeatUserClick(it.u, nextIndex(this.seatType), it.slt)
            } ?: run {
                // With no linkInfo at all, the host seat passes the creator together with the
                // model's position plus one and a slot of -1. The other seats report an empty-seat
                // tap.
                if (seatType == 0) {
                    liveModel?.let {
                        mClickListener?.onSeatUserClick(it.creator, this.nextIndex(it.position), -1)
                    }
                } else {
                    mClickListener?.onEmptySeatClick(nextIndex(this.seatType))
                }
            }
        }
    }

    override fun showLinkInfo(data: AudioLinkInfo?) {
        IKLog.d("AudioSeatTag", "AudioSeatBaseView refreshData()")
        // This is stored before drawing, so the id checks in bindNick's callback compare against
        // the new occupant.
        this.linkInfo = data
        //空麦位
        if (data?.u == null) {
            showEmptySeat()
        } else {
            //对应的用户信息
            val user = data.u
            if (user != null) {
                findCachedView<Group>(R.id.loveValueGroup)?.visibility = View.VISIBLE
                //昵称
                bindNick(user)
                //座位号
                findCachedView<TextView>(R.id.txtSeatPosition)?.visibility = View.VISIBLE
                // This overwrites bindNick's text with the plain nick ellipsized to one 70dp line.
                // The icon version is set later from a posted runnable, so it replaces this text
                // when it arrives.
                findCachedView<TextView>(R.id.txtSeatPosition)?.text = (CommonUiUtils.ellipsizeToLines(user.nick, findCachedView<TextView>(R.id.txtSeatPosition)?.paint, 1, DpConverter.dpToPx(70)))
                findCachedView<TextView>(R.id.txtSeatPosition)?.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), if (8 == seatType) R.color.color_union_seat_boss else R.color.white))
                //头像、麦克/禁言状态
                findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setUserModel(user)
                // mute 1 is shown as muted. Any other value is shown as open.
                findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setMuteState(data.mute == 1, user.gender)
                findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setMicLeave(data.is_away)

                updateHeatIcon(user.gender)
            }
        }
    }


    private fun bindNick(user: UserModel) {
        val nickName = user.nick
        val url: String? = user.roomVipVerifyUrl
        findCachedView<TextView>(R.id.txtSeatPosition)?.visibility = View.VISIBLE
        findCachedView<TextView>(R.id.txtSeatPosition)?.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), if (8 == seatType) R.color.color_union_seat_boss else R.color.white))


        //没有认证图标时只显示昵称
        if (url == null || url.isEmpty()) {
            if (linkInfo != null) {
                findCachedView<TextView>(R.id.txtSeatPosition)?.text = CommonUiUtils.ellipsizeToLines(nickName, findCachedView<TextView>(R.id.txtSeatPosition)?.paint, 1, DpConverter.dpToPx(70))
            }
            return
        }
        // Without a verification url the nickname is set synchronously and the method stops. With
        // one, the text is finished inside this callback.
        BitmapHelpers.loadBitmap(ImageUrls.fullUrl(url),
            BitmapHelpers.BitmapLoadCallback { bitmap: Bitmap?, _: String? ->
                    IKLog.d("AudioSeatTag", "setUserNickName() getBitmapFromUrl nickName = $nickName  mAudioLinkInfo = $linkInfo")
                    // The seat may have been emptied or taken by another user while the icon was
                    // loading, so nothing is drawn unless the same user still sits here.
                    if (linkInfo?.u?.id != user.id) {
                        return@BitmapLoadCallback
                    }

                    if (BitmapHelpers.isBitmapValid(bitmap)) {
                        val height = DpConverter.dpToPx(12)
                        var width = 0
                        // The icon is scaled to 12dp high and keeps its aspect ratio with integer
                        // math. For example, with 12dp as 36px, a 60x20 bitmap becomes 108x36.
                        if (bitmap!!.height > 0) {
                            width = bitmap.width * height / bitmap.height
                        }
                        // A width narrower than the height is raised to it. A 20x40 bitmap at 36px
                        // height would compute 18 and is drawn 36 wide, and a zero-height bitmap
                        // also ends up square.
                        if (width <= 0 || width < height) {
                            width = height
                        }
                        val objResource = BitmapHelpers.scaleBitmap(bitmap, width, height)

                        mainHandler.post(Runnable {
                            // Two leading spaces are added, and the first is then replaced by the
                            // image span, which leaves one space between the icon and the name.
                            // The ellipsis width is measured on this padded text.
                            val nick = "  $nickName"
                            val objS = CommonUiUtils.ellipsizeToLines(nick, findCachedView<TextView>(R.id.txtSeatPosition)?.paint,
                                    1,
                                    DpConverter.dpToPx(70))
                            val objSpan = SpannableString(objS)
                            val myAction = ApplicationContextHolder.getResources()
                            val objVerticalSpan = SafeBitmapDrawable(myAction, objResource)
                            objSpan.setSpan(VerticalImageSpan(objVerticalSpan, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // This checks again on the main looper, since the seat can change
                            // between the post and its run.
                            if (linkInfo?.u?.id == user.id) {
                                findCachedView<TextView>(R.id.txtSeatPosition)?.text = objSpan
                            }
                        })
                    } else {
                        //下载失败需要显示默认的昵称
                        findCachedView<TextView>(R.id.txtSeatPosition)?.text = (CommonUiUtils.ellipsizeToLines(nickName, findCachedView<TextView>(R.id.txtSeatPosition)?.paint, 1, DpConverter.dpToPx(70)))
                    }
                })
    }

    override fun setLinkSeatStatus(end: Int) {
        // This forwards the value to the head view unchanged and does not store it in linkInfo.
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setSeatSofa(end)
    }

    override fun getShownLinkInfo(): AudioLinkInfo? {
        return linkInfo
    }

    override fun setLoveLabel(label: Int) {
        IKLog.d("AudioSeatTag", "AudioSeatBaseView setLoveLabel() uid = ${linkInfo?.u?.id} - label = $label")
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setSeatCrownBomb(label)
    }

    override fun setLoveValue(value: Int) {
        linkInfo?.let {
            // The value is kept in linkInfo when one exists. The label below is updated even when
            // it does not.
            it.love_value = value
        }
        // The typeface is applied on every call. It comes from the shared cache rather than being
        // loaded again.
        findCachedView<TextView>(R.id.txtSeatValue)?.typeface = AssetTypefaceCache.getInstance().getTypeface(context.assets, "Komet_Pro_Heavy_Italic.otf")
        findCachedView<TextView>(R.id.txtSeatValue)?.text = MakeFriendLoveValueListDialog.formatPoint(value)
    }

    override fun setStatus(bLogin: Boolean) {
        if (bLogin) {
            // true starts the breathing light on the head view, and false stops it.
            findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.startBreathLight()

        } else {
            findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.stopBreathLight()

        }
    }

    override fun setMute(mute: Int) {
        // Mute changes are ignored while no user is seated, so an empty seat keeps its reset look.
        if (linkInfo == null || linkInfo!!.u == null) {
            return
        }
        linkInfo?.let {
            it.mute = mute
        }
        // The gender picks how the muted state is drawn; 1 is the fallback.
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setMuteState(mute == 1,
            linkInfo?.run { u }?.gender ?: 1)
    }

    override fun setLiveModel(model: LiveModel?) {
        // The model is only stored here. It is drawn by showCreatorSeat, and the host seat's click
        // handlers read it.
        this.liveModel = model
    }

    override fun showEmoji(entity: EmojiEntity?) {
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.showEmoji(entity)
    }

    override fun setMicLeave(action: Int) {
        // Like setMute, this ignores updates while no user is seated. Otherwise it records is_away
        // and redraws the head view.
        if (linkInfo == null || linkInfo!!.u == null) {
            return
        }
        linkInfo?.let {
            it.is_away = action
        }
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.setMicLeave(action)
    }

    private fun nextIndex(seatType: Int): Int {
        // Adds one, so seat type 2 is reported to listeners as 3.
        return seatType + 1
    }

    open fun showEmptySeat() {
        findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.let {
            it.resetSeat()
        }
        findCachedView<Group>(R.id.loveValueGroup)?.let {
            // INVISIBLE rather than GONE keeps the group's space, so the constraints around it do
            // not shift.
            it.visibility = View.INVISIBLE
        }
        findCachedView<TextView>(R.id.txtSeatPosition)?.let {
            it.text = ApplicationContextHolder.getResString(R.string.room_seat_position_text, seatType)
            it.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getAppContext(), if (8 == seatType) R.color.color_union_seat_boss else R.color.white))
        }
    }

    fun showCreatorSeat() {
        // Nothing happens unless both liveModel and its creator exist. linkInfo is left unchanged,
        // so later taps still follow the linkInfo rules.
        liveModel?.run {
            creator?.let {
                findCachedView<Group>(R.id.loveValueGroup)?.visibility = View.VISIBLE
                findCachedView<TextView>(R.id.txtSeatPosition)!!.text = CommonUiUtils.ellipsizeToLines(it.nick, findCachedView<TextView>(R.id.txtSeatPosition)!!.paint, 1, DpConverter.dpToPx(70))
                findCachedView<TextView>(R.id.txtSeatPosition)!!.setTextColor(ApplicationContextHolder.getResources().getColor(R.color.white))

                findCachedView<AudioUserHeadView>(R.id.seatHeadView)!!.let { view ->
                    view.setUserModel(it)
                    // The creator is always shown muted, on a disabled seat and not away, whatever
                    // state the room is in. The label is always white here, unlike the boss colour
                    // used elsewhere.
                    view.setMuteState(true)
                    view.setSeatEnable(false)
                    view.setMicLeave(0)
                }

                updateHeatIcon(it.gender)
                // Clears any crown label left by a previous occupant.
                setLoveLabel(0)
            }
        }
    }

    /**
     * Gender 1 gets the blue heart, and every other value gets the red one.
     */
    private fun updateHeatIcon(gender: Int) {
        //心防颜色
        findCachedView<ImageView>(R.id.iconSeatHeat)?.setImageResource(if (gender == 1) R.drawable.make_friend_link_heart_blue else R.drawable.make_friend_link_heart_red)
    }


}
