/*
 * Draws one seat of a make-friend audio room in one of three layouts (ordinary, host or creator),
 * picked by the seatType attribute read from XML. Only ordinary seats show the seat index, the
 * fire icon, the option label and the seat position text; the setters return early or hide these
 * views for host and creator seats. The option label and index badge are coloured by tinting a
 * mutated GradientDrawable in applyBackground.
 */
package com.quavatro.cyvozo.business.audio.seat.friend

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.core.content.res.ResourcesCompat
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.AccountManager
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ResUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel
import com.quavatro.cyvozo.business.audio.seat.base.AudioSeatBaseView
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

open class AudioSeatMakeFriendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioSeatBaseView(context, attrs, defStyleAttr) {

    /**
     * Stays SEAT_DEFAULT when no attributes are given; it is set only in readSeatAttributes.
     */
    @SeatType
    private var seatType: Int = SEAT_DEFAULT

    /**
     * Evaluated on each read, so the layout chosen depends on readSeatAttributes having set
     * seatType first.
     */
    override val layoutId: Int get() = when (seatType) {
        SEAT_HOST -> R.layout.layout_audio_seat_make_friend_host
        SEAT_CREATOR -> R.layout.layout_audio_seat_make_friend_creator
        else -> R.layout.layout_audio_seat_make_friend
    }

    override fun readSeatAttributes(attrs: AttributeSet?) {
        super.readSeatAttributes(attrs)
        attrs?.let {
            resources?.obtainAttributes(it, R.styleable.MakeFriendUnionLinkUserView)?.let { ta ->
                seatType = ta.getInt(0, SEAT_DEFAULT)
                ta.recycle()
            }
        }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        if (seatType == SEAT_DEFAULT) {
            val txtSeatIndexView = findViewById<TextView>(R.id.txtSeatIndex)!!
            txtSeatIndexView.visibility = View.VISIBLE
            // The shown index is one less than the base seat number, e.g. currentSeatType 3
            // formats 2 into audio_seat_index.
            txtSeatIndexView.text = ResUtils.getString(R.string.audio_seat_index, currentSeatType - 1)
        }
    }

    fun setFireIconUrl(url: String?) {
        // A null or empty URL, or any non-default seat, hides the fire icon.
        if (!url.isNullOrEmpty() && seatType == SEAT_DEFAULT) {
            findViewById<SafetySimpleDraweeView>(R.id.iconSeatFire)!!.let { iconFire ->
                iconFire.visibility = View.VISIBLE
                FrescoHelper.loadDefault(
                        findViewById(R.id.iconSeatFire),
                        url, ImageRequest.CacheChoice.DEFAULT
                )
            }
        } else {
            findViewById<SafetySimpleDraweeView?>(R.id.iconSeatFire)?.visibility = View.GONE
        }
    }

    fun setIndexBg(@ColorRes userColorRes: Int) {
        if (seatType != SEAT_DEFAULT) {
            return
        }
        applyBackground(
                findViewById(R.id.txtSeatIndex)!!, R.drawable.inke_club_index_boy,
                if (currentLinkInfo?.u == null) {
                    R.color.color_nobody_index
                } else {
                    userColorRes
                }
        )
    }

    /**
     * A null model changes nothing; a slot_uid of 0 hides the option label.
     */
    fun setOptionStatus(model: FriendSelectModel?) {
        if (seatType != SEAT_DEFAULT) {
            return
        }
        model?.let {
            if (it.slot_uid != 0) {
                findViewById<TextView>(R.id.txtSeatOption)!!.visibility = View.VISIBLE
                // Values above 2 carry the result offset by 2, e.g. selected 5 shows the number 3
                // through choose_num.
                if (it.selected > 2) { // 结果已经出来
                    // The number is revealed only when publish is 2 or the slot belongs to the
                    // current account; otherwise a generic "chosen" text is shown.
                    findViewById<TextView>(R.id.txtSeatOption)!!.text = if (it.publish == 2 || it.slot_uid == AccountManager.getInstance().currentUid()) {
                        ResUtils.getString(R.string.choose_num, it.selected - 2)
                    } else {
                        ResUtils.getString(R.string.chosen)
                    }
                    applyBackground(
                            findViewById(R.id.txtSeatOption)!!, R.drawable.room_make_friend_progress_text_bg,
                            if (it.slot_user?.gender == 1) {
                                R.color.color_boy_bg
                            } else {
                                R.color.color_girl_bg
                            }
                    )
                } else { // 未选择或者放弃
                    findViewById<TextView>(R.id.txtSeatOption)!!.text =
                            if ((it.slot_uid == AccountManager.getInstance().currentUid() || it.publish == 2) && it.selected == -1) {
                                ResUtils.getString(R.string.giveup)
                            } else {
                                ResUtils.getString(R.string.not_choose)
                            }
                    applyBackground(
                            findViewById(R.id.txtSeatOption)!!, R.drawable.room_make_friend_progress_text_bg,
                            R.color.color_giveup_bg
                    )
                }
            } else {
                findViewById<TextView>(R.id.txtSeatOption)!!.visibility = View.GONE
            }
        }
    }

    override fun showEmptySeat() {
        super.showEmptySeat()

        // Only ordinary seats show the position text; host and creator seats hide it.
        if (seatType == SEAT_DEFAULT) {
            findViewById<TextView>(R.id.txtSeatPosition)?.let {
                it.visibility = View.VISIBLE
                it.text = "号麦"
            }
        } else {
            findViewById<TextView>(R.id.txtSeatPosition)?.visibility = View.GONE
        }
    }

    private fun applyBackground(view: View, @DrawableRes drawableId: Int, @ColorRes colorId: Int) {
        // mutate() gives this view its own drawable state, so tinting it does not recolour other
        // views that load the same resource.
        val typeface = ResourcesCompat.getDrawable(ResUtils.appContext().resources, drawableId, null)?.mutate() as GradientDrawable?
        typeface?.setColor(
                ResourcesCompat.getColor(
                        ResUtils.appContext().resources,
                        colorId, null
                )
        )
        // If the drawable cannot be loaded, the view's background is cleared to null.
        view.background = typeface
    }

    /**
     * Unlike the setters above, this hides the fire icon and clears the option label whatever the
     * seat type.
     */
    fun resetOptionViews() {
        findViewById<ImageView>(R.id.iconSeatFire)?.visibility = View.GONE
        findViewById<TextView>(R.id.txtSeatOption)?.visibility = View.GONE
        findViewById<TextView>(R.id.txtSeatOption)?.text = ""
    }

    companion object {
        const val SEAT_DEFAULT = 0
        const val SEAT_HOST = 1
        const val SEAT_CREATOR = 2

        @IntDef(SEAT_DEFAULT, SEAT_HOST, SEAT_CREATOR)
        @Retention(AnnotationRetention.SOURCE)
        annotation class SeatType
    }
}
