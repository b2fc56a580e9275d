/*
 * Backs a list of room skill cards in which every row uses the item_room_skill_card layout and is
 * bound by RoomSkillCardViewHolder, whatever view type is passed to newViewHolder.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.RoomSkillCardViewHolder
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel

class RoomSkillCardAdapter: BaseNewRecyclerAdapter<RoomSkillCardModel>() {

    init {
        setLayoutRes(R.layout.item_room_skill_card)
    }

    override fun newViewHolder(
        parent: View,
        viewType: Int
    ): BaseRecyclerViewHolder<RoomSkillCardModel> {
        return RoomSkillCardViewHolder(parent)
    }
}
