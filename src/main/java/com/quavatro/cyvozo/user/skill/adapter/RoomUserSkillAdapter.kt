/*
 * Backs a list of a user's skill cards in a room; every row uses the item_room_user_skill_card
 * layout and is bound by RoomUserSkillViewHolder, whatever view type is passed to newViewHolder.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.RoomUserSkillViewHolder
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class RoomUserSkillAdapter: BaseNewRecyclerAdapter<UserSkillCardModel>() {

    init {
        setLayoutRes(R.layout.item_room_user_skill_card)
    }

    override fun newViewHolder(
        parent: View,
        viewType: Int
    ): BaseRecyclerViewHolder<UserSkillCardModel> {
        return RoomUserSkillViewHolder(parent)
    }
}
