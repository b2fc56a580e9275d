/*
 * Shows a user's skill cards in a fixed-height vertical list that collapses to one card or expands
 * to every status-2 card. updateCards is the entry point: it keeps the full list, filters the
 * status-2 cards for display, resets the view to collapsed, fills the adapter and sends a show
 * event. The expand text and arrow both go through toggleExpand and updateExpandedState, which
 * share the expanded flag and resize the list. targetUid must be set before updateCards, because
 * visibility, the add button and the isSelf marking all compare it with the current uid.
 */
package com.quavatro.cyvozo.user.skill.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ClickGuard
import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.DimensUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardAddClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardExpandClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.activity.SkillEditActivity
import com.quavatro.cyvozo.user.skill.activity.SkillIdentifyActivity
import com.quavatro.cyvozo.user.skill.adapter.UserSkillCardAdapter
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel

class UserSkillCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private val adapter: UserSkillCardAdapter
    /**
     * Unfiltered cards from the last updateCards call; the add button hands a copy of these to the
     * identify screen.
     */
    private var allSkills: List<UserSkillCardModel>? = null
    private var displaySkills: List<UserSkillCardModel>? = null
    /**
     * Whether all status-2 cards are shown; toggleExpand flips it and updateExpandedState is the
     * only place that writes it.
     */
    private var expanded = false

    /**
     * The edit paths treat 0 as no target and never open the editor for it.
     */
    var targetUid: Int = 0


    init {
        inflate(context, R.layout.layout_user_skill_card, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val safeLayoutParams =
            SafeLinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        // Scrolling is off because updateExpandedState makes the list tall enough for every shown
        // row, so the list never needs to scroll inside itself.
        safeLayoutParams.setScrollEnabled(false)
        safeLayoutParams.recycleChildrenOnDetach = true
        recyclerView.layoutManager = safeLayoutParams
        // Card sub-views report here: the edit button opens the editor only on one's own profile,
        // and the thumbnail opens the album at index 0, only when the card has images.
        adapter = UserSkillCardAdapter { viewId: Int, position: Int, skillCardModel: UserSkillCardModel ->
            when (viewId) {
                R.id.btnEditView -> {
                    if (targetUid != 0 && UserManager.getInstance().getUid() == targetUid) {
                        SkillEditActivity.start(getContext(), skillCardModel, null)
                    }
                }
                R.id.imgThumbView -> {
                    val it = skillCardModel.images?.toList()
                    if (!it.isNullOrEmpty()) {
                        SkillAlbumPreviewActivity.start(
                            getContext(),
                            ArrayList(it),
                            0,
                            "type_preview"
                        )
                    }
                }
            }
        }
        // A tap on the card itself opens the editor under the same own-profile check as the edit
        // button.
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<UserSkillCardModel> {
            override fun onItemClick(view: View, data: UserSkillCardModel, position: Int) {
                if (targetUid != 0 && UserManager.getInstance().getUid() == targetUid) {
                    SkillEditActivity.start(getContext(), data, null)
                }
            }
        })
        recyclerView.adapter = adapter

        findViewById<ImageView>(R.id.ivAddSkill).setOnClickListener {
            if (isTargetUser()) {
                SkillIdentifyActivity.start(context,
                    ArrayList(allSkills?: emptyList()))
                Trackers.getInstance().sendTrackData(TrackSkillCardAddClick())
            }
        }
        findViewById<TextView>(R.id.txtMoreSkill).setOnClickListener {
            toggleExpand(it)
        }
        findViewById<ImageView>(R.id.btnMoreSkill).setOnClickListener {
            toggleExpand(it)
        }
    }

    fun updateCards(data: UserSkillCardsModel?) {
        // Starts hidden so that an empty result leaves the view shown only to the profile owner,
        // who can still add a skill.
        visibility = View.GONE
        val allSkills = data?.list?.toList()
        this.allSkills = allSkills
        // Keeps cards with status 2 and marks them as the viewer's own when viewing one's own profile
        val displaySkills = allSkills?.filter {
            if (it.status == 2) {
                it.isSelf = targetUid==UserManager.getInstance().getUid()
                true
            } else {
                false
            }
        }
        this.displaySkills = displaySkills

        if (displaySkills.isNullOrEmpty()) {
            if (isTargetUser()) {
                visibility = View.VISIBLE
            }
            setMoreVisibility(View.GONE)
            setListVisibility(View.GONE)
            return
        }
        visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btnMoreSkill).setImageResource(R.drawable.user_gift_extra_arrow)
        // The expand controls appear only when there are at least two shown cards, since a
        // collapsed view already shows one.
        setMoreVisibility(if ((displaySkills?.size ?: 0) > 1) View.VISIBLE else View.GONE)
        setListVisibility(View.VISIBLE)
        if (!isTargetUser()) {
            findViewById<ImageView>(R.id.ivAddSkill).setVisibility(View.GONE)
        }
        // Each new data set starts collapsed, whatever the previous state was.
        updateExpandedState(false)
        adapter.clearData()
        adapter.setData(
            this.displaySkills?: emptyList<UserSkillCardModel>()
        )

        TrackSkillCardShow().let {
            var i = 0
            val infos = arrayListOf<TrackSkillCardShow.Info>()
            displaySkills?.forEach {  data ->
                infos.add(TrackSkillCardShow.Info().also {
                    it.card_id = data.id
                    // Positions are 1-based: three cards get pos_id 1, 2 and 3.
                    it.pos_id = ++i
                })
            }

            it.type = "2"
            it.tid = targetUid
            it.infos = infos
            Trackers.getInstance().sendTrackData(it)
        }
    }

    private fun isTargetUser() : Boolean {
        return targetUid==UserManager.getInstance().getUid()
    }

    private fun setListVisibility(visibility: Int) {
        findViewById<RecyclerView>(R.id.recyclerView).setVisibility(visibility)
        findViewById<View>(R.id.rootRecyclerView).setVisibility(visibility)
    }

    private fun setMoreVisibility(visibility: Int) {
        findViewById<TextView>(R.id.txtMoreSkill).setVisibility(visibility)
        findViewById<ImageView>(R.id.btnMoreSkill).setVisibility(visibility)
    }

    private fun toggleExpand(view: View) {
        // Returns without toggling or tracking when isFastClick reports true for the tapped view.
        if (ClickGuard.isFastClick(view)) return
        Trackers.getInstance().sendTrackData(TrackSkillCardExpandClick().also {
                // The type is read before toggling, so it is "0" when expanding from collapsed and
                // "1" when collapsing.
                it.type = if (expanded) "1" else "0"
                it.tid = targetUid
            })
        updateExpandedState(!expanded)
    }

    private fun updateExpandedState(expand: Boolean) {
        expanded = expand
        findViewById<TextView>(R.id.txtMoreSkill).text = if (expand) "收起" else "展开"
        val btnMoreSkill = findViewById<ImageView>(R.id.btnMoreSkill)
        rotateArrow(btnMoreSkill, expand)

        // When expanded, the count is taken again from allSkills with the same status-2 filter
        // used in updateCards.
        val displayCount = if (expand) {
            allSkills?.filter {
                it.status==2
            }?.size?: 0
        } else {
            1
        }
        // Each row is 112 dp: three shown cards give 336 dp for the list and 363 dp for its
        // container after the extra 27 dp.
        val height = DimensUtils.dpToPx(112 * displayCount)
        findViewById<RecyclerView>(R.id.recyclerView).layoutParams.height = height
        val rootRecyclerView = findViewById<View>(R.id.rootRecyclerView)
        // New LayoutParams carry no constraints, so the top anchor below the title has to be set
        // again here.
        rootRecyclerView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, height+DimensUtils.dpToPx(27)
        ).apply {
            topToBottom = findViewById<TextView>(R.id.tvSkillTitle).id
        }
    }

    /**
     * The add icon switches between two drawables, and the arrow and expand text take the given
     * tint.
     */
    fun setUserVipStatus(isVip:Boolean, color: Int) {
        findViewById<ImageView>(R.id.ivAddSkill).setImageResource(if (isVip) R.drawable.icon_add_yellow else R.drawable.ic_add_cp)
        findViewById<ImageView>(R.id.btnMoreSkill).setColorFilter(color)
        findViewById<TextView>(R.id.txtMoreSkill).setTextColor(color)
    }

    /**
     * With a zero duration the arrow jumps to its end value: -180 degrees when expanded and 0 when
     * collapsed.
     */
    private fun rotateArrow(view: View, expanded: Boolean) =
        ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(
                "rotation", (if (expanded) 0 else -180).toFloat(), (if (!expanded) 0 else -180).toFloat()
            )
        ).setDuration(0).start()
}
