/*
 * Shows skill cards from one layout, building a UserSkillCardViewHolder for every position with
 * the shared click callback. The attach and detach hooks work as a pair: attaching a holder adds
 * its play observer, and detaching removes that observer and stops the play animation, so cards
 * that leave the window stop reacting to playback.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.UnitValue
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.UserSkillCardViewHolder
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

open class UserSkillCardAdapter(
    private val clickCallback: ((Int, Int, UserSkillCardModel) -> UnitValue)? = null
) : BaseNewRecyclerAdapter<UserSkillCardModel>() {

    init {
        setLayoutRes(R.layout.item_user_skill_card)
    }

    /**
     * viewType is ignored because only one layout is set.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserSkillCardModel> =
        UserSkillCardViewHolder(view, clickCallback)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? UserSkillCardViewHolder)?.addPlayObserver()
    }

    /**
     * The safe casts skip holders of any other type and leave them untouched.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? UserSkillCardViewHolder)?.removePlayObserver()
        (holder as? UserSkillCardViewHolder)?.stopPlayAnimation()
    }
}
