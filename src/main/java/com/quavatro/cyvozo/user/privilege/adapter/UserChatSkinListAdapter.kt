/*
 * Shows the user's chat skin items in a RecyclerView with stable ids enabled. Each row inflates
 * item_user_chat_skin, and UserChatSkinViewHolder binds it.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO

class UserChatSkinListAdapter : BaseNewRecyclerAdapter<ChatSkinItemVO>() {

    init {
        setHasStableIds(true)
        setItemLayoutRes(R.layout.item_user_chat_skin)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ChatSkinItemVO> = UserChatSkinViewHolder(view)
}
