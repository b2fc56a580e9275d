/*
 * Shows a user's selected talents as a horizontal row of four slots, with a "more" link that only
 * the profile's owner can use. updateTalents writes the shared talents list and emptyTalents flag,
 * then refreshes ListAdapter; each TalentViewHolder reads both when it binds. setTargetUid decides
 * whether the link is shown, and the click handler checks the same user id again before opening
 * the edit screen.
 */
package com.quavatro.cyvozo.user.interact.view

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ScreenUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.user.interact.InteractTalentEditActivity
import com.quavatro.cyvozo.user.interact.model.TalentItemModel
import com.quavatro.cyvozo.user.interact.model.UserSelectedTalentsModel
import kotlinx.android.synthetic.main.item_user_interact_talent_layout.view.*
import kotlinx.android.synthetic.main.view_user_item_interact_talent_list.view.*

class UserInteractTalentItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Stays 0 until setTargetUid is called, and the click handler ignores any id that is not
    // positive.
    private var targetUid: Int = 0

    // Always holds four entries, and getItemCount returns its size, so the row always has four
    // slots. A null entry is a slot with no talent.
    private var talents: MutableList<TalentItemModel?> = mutableListOf(null, null, null, null)
    // Tells a row with no talents at all (blank slots) from a partly filled row (placeholder text
    // and icon) when a null slot is bound.
    private var emptyTalents = true

    private val talentAdapter: ListAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_item_interact_talent_list, this)

        talentAdapter = ListAdapter()
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = talentAdapter
        }

        // Forwards taps on clickView to this view's own click listener.
        clickView?.setOnClickListener { performClick() }

        txtMore.setOnClickListener {
            val targetUid = targetUid
            // The editor opens only on the signed-in user's own profile with a positive id.
            if (targetUid > 0 && targetUid == UserManager.getInstance().userId) {
                InteractTalentEditActivity.start(context, requestCode = 0x44D)
            }
        }
    }

    fun getTargetUid(): Int = targetUid

    fun setTargetUid(targetUid: Int) {
        this.targetUid = targetUid
        txtMore.visibility = if (UserManager.getInstance().userId == targetUid) View.VISIBLE else View.GONE
    }

    fun setUserVipStatus(color: Int) {
        txtMore.setTextColor(color)
        // The drawable is mutated before tinting so the color filter does not change other users
        // of the same drawable.
        ContextCompat.getDrawable(context, R.drawable.pay_arrow)
                ?.mutate()
                ?.apply {
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
                ?.let { txtMore.setCompoundDrawables(null, null, it, null) }

    }

    fun updateTalents(talentsModel: UserSelectedTalentsModel?) {
        // A null model or a null list counts as zero talents.
        val length = talentsModel?.list?.size ?: 0
        if (length == 0) { // no talents selected: four blank slots
            emptyTalents = true
            talents = mutableListOf(null, null, null, null)
        } else {
            emptyTalents = false
            // Each holder copies this height on bind. The empty branch leaves the height
            // unchanged.
            recyclerView.layoutParams.height = DensityUtils.dpToPx(142)

            // Only the four fixed indices are filled. For example, with two talents, slots 0 and 1
            // get them and slots 2 and 3 become null; takeIf gives null once index reaches length.
            // Talents past the fourth are never shown.
            talents.forEachIndexed { index, _ ->
                talents[index] = talentsModel?.list?.takeIf { index < length }?.get(index)
            }
        }

        // Every slot is refreshed because emptyTalents changes how all null slots render.
        talentAdapter.notifyDataSetChanged()
    }

    inner class ListAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return createTalentHolder(parent, viewType)
        }

        override fun getItemCount(): Int = talents.size

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            // Every holder comes from createTalentHolder, so the cast holds.
            bindTalent(holder as TalentViewHolder, position)
        }

        fun createTalentHolder(parent: ViewGroup, viewType: Int): TalentViewHolder {
            val itemView = LayoutInflater.from(this@UserInteractTalentItemView.context).inflate(R.layout.item_user_interact_talent_layout, parent, false)
            return TalentViewHolder(itemView)
        }

        fun bindTalent(holder: TalentViewHolder, position: Int) {
            holder.bind(talents[position])
        }


    }

    inner class TalentViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        @JvmField
        val itemWidth: Int = (ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dpToPx(32)) / 4

        /**
         * Saved before any bind, so a recycled holder that showed the gray placeholder color gets
         * the original color back.
         */
        private val defaultNameColors = itemView.txtTalentName.textColors

        fun bind(talent: TalentItemModel?) {
            itemView.layoutParams.apply {
                width = itemWidth
                height = recyclerView.layoutParams.height
            }

            talent?.let { model ->
                itemView.txtTalentName.let {
                    it.visibility = View.VISIBLE
                    it.text = model.name
                    it.setTextColor(defaultNameColors)
                }
                FrescoHelper.loadDefault(itemView.iconTalentView, model.image, ImageRequest.CacheChoice.DEFAULT)
            } ?:
            if (emptyTalents) {
                itemView.txtTalentName.visibility = View.GONE
                // Clears any image left from a recycled binding.
                itemView.iconTalentView.setImageURI(null as Uri?, itemView.context)
            } else {
                itemView.txtTalentName.let {
                    it.visibility = View.VISIBLE
                    it.text = context.getString(R.string.default_name_for_interact_talent)
                    it.setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                }
                // default icon for an unfilled slot
                itemView.iconTalentView.setImageURI(Uri.parse("res://app.example/2131231497"), itemView.context)
            }
        }
    }
}
