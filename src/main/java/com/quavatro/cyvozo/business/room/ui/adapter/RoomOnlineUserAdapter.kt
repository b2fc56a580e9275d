/*
 * Feeds a RecyclerView of a room's online users, drawing an item whose id is -2 as a crowd tips
 * row and every other item as a user row. getItemViewType picks the row type, onCreateHolder
 * inflates the matching holder, and onBindViewHolder goes through bindHolder, which skips
 * positions outside the list. Window attach, detach and recycle callbacks are passed on only to
 * user rows, so their head view resumes, pauses or is recycled along with the row. Clicking a user
 * row calls onUserClick with the model last bound to that holder.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.ResUtils
import com.galleza.lovepiggy.UserDisplayUtils
import com.galleza.lovepiggy.UserUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import kotlinx.android.synthetic.main.item_room_online_user.view.*
import kotlinx.android.synthetic.main.room_crowd_item_tips.view.*

class RoomOnlineUserAdapter(context: Context) : BaseRecyclerAdapter<LiveOnlineUserModel>(context) {
    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_CROWD_TIPS = 1
    }

    // Set by whoever owns the adapter; the user row's click listener reads it at click time, so a
    // null value makes clicks do nothing.
    var onUserClick: ((LiveOnlineUserModel) -> Unit)? = null
    // An empty list or an out-of-range position falls back to the user row type, so only an
    // in-range item can yield the tips type.
    override fun getItemViewType(position: Int): Int {
        return if (ListUtils.isEmpty(getItems())) {
            VIEW_TYPE_ITEM
        } else {
            val size = getItems()?.size ?: 0
            if (position < 0 || position >= size) {
                VIEW_TYPE_ITEM
            } else {
                val userModel = getItems()?.get(position)
                // a user id of -2 marks the crowd tips row
                if (userModel?.id == -2) {
                    VIEW_TYPE_CROWD_TIPS
                } else {
                    VIEW_TYPE_ITEM

                }
            }

        }
    }

    // Any view type other than the tips type, including the default, gets a user row.
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_CROWD_TIPS -> {
                TipsHolder(
                    inflater.inflate(R.layout.room_crowd_item_tips, parent, false)
                )
            }
            else -> {
                OnlineUserViewHolder(
                    inflater.inflate(R.layout.item_room_online_user, parent, false)
                )
            }
        }
    }

    // Binding always goes through bindHolder, which checks the position against the list before
    // binding.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseRecycleViewHolder<LiveOnlineUserModel>, position)
    }

    // Each lifecycle callback runs the RecyclerView default first and then hands the holder to a
    // helper that acts only on OnlineUserViewHolder.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        recycleHolder(holder as BaseRecycleViewHolder<LiveOnlineUserModel>)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachHolder(holder as BaseRecycleViewHolder<LiveOnlineUserModel>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        detachHolder(holder as BaseRecycleViewHolder<LiveOnlineUserModel>)
    }

    private fun bindHolder(holder: BaseRecycleViewHolder<LiveOnlineUserModel>, position: Int) {
        // The upper bound is inclusive of the last index: with 3 items, position 2 passes (2 <= 2)
        // and position 3 is skipped.
        if (!getItems().isNullOrEmpty() && position <= getItems()!!.size - 1) {
            val userModel = getItems()?.get(position)
            if (userModel != null) holder.bind(userModel, position)
        }
    }

    private fun attachHolder(holder: BaseRecycleViewHolder<LiveOnlineUserModel>) {
        (holder as? OnlineUserViewHolder)?.attachHead()
    }

    private fun detachHolder(holder: BaseRecycleViewHolder<LiveOnlineUserModel>) {
        (holder as? OnlineUserViewHolder)?.detachHead()
    }

    private fun recycleHolder(holder: BaseRecycleViewHolder<LiveOnlineUserModel>) {
        (holder as? OnlineUserViewHolder)?.releaseHead()
    }

    inner class TipsHolder(itemView: View) : BaseRecycleViewHolder<UserModel>(itemView) {

        override fun bind(t: UserModel?, position: Int) {
            bindTips(t, position)
        }

        fun bindTips(model: UserModel?, position: Int) {
            // The tips text depends on the adapter's item count. At 100 or more it formats
            // room_crowd_tips with "100", for example 150 items still shows 100. Below 100 it uses
            // room_crowd_tips_all.
            val dataSize = itemCount
            val txtTips = itemView.tv_tips
            // The empty-string branch clears the text whenever this holder is bound under any view
            // type other than the tips type.
            txtTips.text = if (itemViewType == VIEW_TYPE_CROWD_TIPS) {
                if (dataSize >= 100) {
                    ResUtils.getString(R.string.room_crowd_tips, 100.toString())
                } else {
                    ResUtils.getString(R.string.room_crowd_tips_all)
                }
            } else ""
        }

    }

    inner class OnlineUserViewHolder(itemView: View) :
        BaseRecycleViewHolder<LiveOnlineUserModel>(itemView) {

        private var model: LiveOnlineUserModel? = null

        /**
         * Runs once per holder. The tag flow layout gets 5dp spacing and is limited to one line.
         * The click listener reads the model field when it fires, so a reused holder reports its
         * latest bound item.
         */
        init {
            itemView.flowLayout.also {
                it.setHorizontalSpacing(DisplayUtils.dp2px(it.context, 5f).toFloat())
            }.setMaxLine(1, null)
            itemView.setOnClickListener {
                model?.let {
                    onUserClick?.invoke(it)
                }
            }
        }

        override fun bind(t: LiveOnlineUserModel?, position: Int) {
            bindModel(t, position)
        }

        fun bindModel(userModel: LiveOnlineUserModel?, position: Int) {
            // The model is stored before the null check, so a null bind clears it and later clicks
            // on this row do nothing.
            model = userModel


            if (userModel == null) {
                return
            }
            val itemView = itemView
            itemView.ivGender.also {
                UserUtils.setGenderIcon(it, userModel.gender)
            }
            itemView.userHeadView.setPortrait(
                userModel.portrait,
                userModel.head_frame_url,
                userModel.head_frame_dy_url,
                userModel.headFramePluginUrl
            )

            itemView.tvName.text = userModel.nick
            // Both helpers add tags into the same flow layout, which the init block limits to one
            // line.
            itemView.flowLayout.apply {
                UserDisplayUtils.addUserTags(userModel.select_verify_list, this, userModel.level, userModel.charmLevel, userModel.gender, null)
                UserDisplayUtils.addVipTag(this, userModel.roomVipVerifyUrl, 0)

            }

            // identity: 1 owner, 2 super admin, 3 normal admin
            var showIdentityTag = false
            when (userModel.identity) {
                1 -> {
                    itemView.tvIdentityTag.text =
                        ResUtils.getString(R.string.room_online_person_tag_owner)
                    showIdentityTag = true
                }
                2 -> {
                    itemView.tvIdentityTag.text =
                        ResUtils.getString(R.string.room_online_person_tag_super_admin)
                    showIdentityTag = true
                }
                3 -> {
                    itemView.tvIdentityTag.text =
                        ResUtils.getString(R.string.room_online_person_tag_normal_admin)
                    showIdentityTag = true
                }
            }
            itemView.tvIdentityTag.visibility = if (showIdentityTag) View.VISIBLE else View.GONE
            // The duty tag shows only when managerTag is non-null. Its text is set only while the
            // tag is visible, and a null text becomes an empty string.
            itemView.tvDutyTag.visibility = if (userModel.managerTag != null) {
                View.VISIBLE
            } else View.GONE

            itemView.tvDutyTag.takeIf { it.visibility == View.VISIBLE }?.also {
                it.text = userModel.managerTag?.text ?: ""
            }

        }

        /**
         * Called from onViewRecycled through recycleHolder, while attachHead and detachHead follow
         * window attach and detach.
         */
        fun releaseHead() {
            itemView.userHeadView.recycle()
        }

        fun attachHead() {
            itemView.userHeadView.resume()
        }

        fun detachHead() {
            itemView.userHeadView.pause()
        }
    }

}
