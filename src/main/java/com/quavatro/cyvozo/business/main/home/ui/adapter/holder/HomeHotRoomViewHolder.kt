/*
 * Binds one hot-list room cell in a large or small style fixed at construction. A room marked
 * isNull gets a placeholder look; a real room gets its title, round cover, tag, online count and
 * animation, crown and sub-tag. Each bind runs adjustMargins first, then fills the views, with
 * bindTag and setSubTag doing the tag parts. The click handler set up in init sends taps to the
 * item listener, but in small style a placeholder room opens DMGT.placeholderDefault instead.
 * Items with no liveModel are skipped on bind and on click.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.lovepiggy.AppContext
import com.galleza.lovepiggy.DimenUtils
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.FontManager
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.playAnimation
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT

class HomeHotRoomViewHolder(view: View, val isLargeStyle: Boolean) :
    BaseRecyclerViewHolder<HomeHotListItem>(view) {
    /**
     * Tag image sizes in pixels for each style. bindTag picks one pair as the resize target, so
     * large style loads at 80x22 dp and small style at 72x18 dp.
     */
    private val largeTagWidth = DimenUtils.dp2px(80)
    private val smallTagWidth = DimenUtils.dp2px(72)
    private val largeTagHeight = DimenUtils.dp2px(22)
    private val smallTagHeight = DimenUtils.dp2px(18)

    private val roomPic: SimpleDraweeView = view.findViewById(R.id.ivRoomPic)
    private val roomTitle: TextView = view.findViewById(R.id.tvRoomTitle)
    private val tagText: TextView = view.findViewById(R.id.tvRoomTag)
    private val tagImage: SafetySimpleDraweeView = view.findViewById(R.id.ivRoomTag)
    private val onlineIcon: SafetySimpleDraweeView = view.findViewById(R.id.ivOnline)
    private val onlineCount: TextView = view.findViewById(R.id.tvOnline)
    private val labelBg: ImageView = view.findViewById(R.id.ivRoomLabelBg)
    private val subTag: TextView = view.findViewById(R.id.tvRoomSubTag)
    /**
     * Nullable because this view may be absent from the inflated layout. Every use goes through ?.
     */
    private val crown: ImageView? = view.findViewById(R.id.ivCrown)

    /**
     * Full screen width in pixels, read once per holder. bind halves it to get the cover load
     * size.
     */
    @JvmField
    val itemWidth = DisplayUtils.getScreenWidth(itemView.context)

    init {
        // The font does not depend on the item, so it is set once here rather than on every bind.
        onlineCount.typeface =
            FontManager.getInstance().getTypeface(view.context.assets, "home_komet_pro_heavy_italic.otf")
        view.setOnClickListener {
            val data = data
            // A click before any item is bound, or on an item with no room model, is only logged
            // and then dropped.
            if (data == null || data.liveModel == null) {
                IKLog.d("HomeHotRoomViewHolder", "ItemClick(): data == null || data?.liveModel == null")
                return@setOnClickListener
            }
            // Large style forwards every click. Small style sends placeholder rooms to
            // DMGT.placeholderDefault instead of the listener.
            if (isLargeStyle) {
                itemClickListener?.onItemClick(view, data ?: return@setOnClickListener, bindPosition)
            } else {
                val live = data?.liveModel
                if (live?.isNull == true) {
                    DMGT.placeholderDefault(view.context)
                } else {
                    itemClickListener?.onItemClick(view, data ?: return@setOnClickListener, bindPosition)
                }
            }
        }
    }

    /**
     * Whether the whole cell is on screen; a cell partly scrolled off returns false.
     */
    fun isFullyVisible(): Boolean {
        // getLocalVisibleRect returns false when nothing is visible. Otherwise the clipped height
        // equals the view height only when no part is cut off.
        val rect = android.graphics.Rect()
        return itemView.getLocalVisibleRect(rect) && rect.height() == itemView.height
    }

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)
        // With no room model, the recycled views keep whatever the previous bind showed.
        val itemModel = item?.liveModel ?: return
        adjustMargins()

        // Placeholder look: a fixed title, the empty cover drawable, and the online, tag and label
        // views hidden. subTag is not touched here, so it keeps its last state.
        if (itemModel.isNull) {
            roomTitle.text = "虚位以待"
            onlineIcon.visibility = View.GONE
            onlineCount.visibility = View.GONE
            tagText.visibility = View.GONE
            tagImage.visibility = View.GONE
            labelBg.visibility = View.GONE
            roomPic.setActualImageResource(R.drawable.home_recommend_empty)

            crown?.isInvisible = true
            return
        }
        labelBg.visibility = View.VISIBLE
        // desc is preferred, and an empty or null desc falls back to name.
        if (TextUtils.isEmpty(itemModel.desc)) {
            roomTitle.text = itemModel.name
        } else {
            roomTitle.text = itemModel.desc
        }

        // The cover loads at half the screen width in both directions, with the empty drawable as
        // the placeholder image.
        ImageLoader.loadCircle(
            itemModel.creator.portrait, roomPic,
            R.drawable.home_recommend_empty, itemWidth / 2, itemWidth / 2
        )

        bindTag(itemModel.icon_url, itemModel.room_title)

        onlineIcon.visibility = View.VISIBLE
        onlineCount.visibility = View.VISIBLE
        onlineCount.text = itemModel.online_users.toString()
        // The animation runs only when at least one user is online.
        onlineIcon.playAnimation(R.drawable.anim_live_white, itemModel.online_users > 0)

        // Here isNull is already false, so the crown shows in small style and is hidden in large
        // style.
        crown?.isInvisible = itemModel.isNull || isLargeStyle
        setSubTag(
            itemModel.roomNatureModel?.name,
            HomeSkinManager.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                itemModel.roomNatureModel?.color
            )
        )
    }

    /**
     * Only large style changes margins. Column 0 gets 15dp start and 3.75dp end, and column 1 gets
     * 3.75dp start and 15dp end. Any other index gets 3.75dp on both sides. Non-RecyclerView
     * layout params are left unchanged.
     */
    private fun adjustMargins() {
        if (isLargeStyle) {
            val lm = itemView.layoutParams as ViewGroup.LayoutParams
            val params = lm as? RecyclerView.LayoutParams
            params?.marginStart = if (data?.columnIndex == 0) DimenUtils.dp2px(15)
            else DimenUtils.dp2px(3.75f).toInt()
            val params2 = lm as? RecyclerView.LayoutParams
            params2?.marginEnd = if (data?.columnIndex == 1) DimenUtils.dp2px(15)
            else DimenUtils.dp2px(3.75f).toInt()
            itemView.layoutParams = lm
        }
    }

    private fun bindTag(url: String?, title: String?) {
        // An icon URL wins over the text title. When both are empty, both tag views are hidden.
        if (TextUtils.isEmpty(url)) {
            tagImage.visibility = View.GONE
            if (!TextUtils.isEmpty(title)) {
                tagText.text = title
                tagText.visibility = View.VISIBLE
            } else {
                tagText.visibility = View.GONE
            }
        } else {
            tagImage.visibility = View.VISIBLE
            tagText.visibility = View.GONE
            val width = if (isLargeStyle) largeTagWidth else smallTagWidth
            val height = if (isLargeStyle) largeTagHeight else smallTagHeight
            ImageLoader.loadResizedImage(url, tagImage, 0, width, height)
        }
    }

    private fun setSubTag(nature: String?, background: GradientDrawable?) {
        if (nature.isNullOrEmpty()) {
            subTag.visibility = View.GONE
        } else {
            subTag.visibility = View.VISIBLE
            subTag.text = nature
        }
        // When no gradient is built, the default rounded drawable replaces it, so a recycled cell
        // never keeps an old gradient.
        subTag.background = background ?: ContextCompat.getDrawable(AppContext.get(), R.drawable.inke_round_1_50)
    }
}
