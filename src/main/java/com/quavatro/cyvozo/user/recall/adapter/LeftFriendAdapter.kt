/*
 * Lists users who can be recalled, showing portrait, name, ID and reward diamonds, with a button
 * that reports the row to the item click listener. The portrait view follows the row's lifecycle:
 * attach resumes it, detach pauses it and recycling recycles it, each after the base adapter's own
 * handling of that event.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.user.recall.model.RecallUserModel

class LeftFriendAdapter : BaseNewRecyclerAdapter<RecallUserModel>() {

    init {
        setItemLayoutRes(R.layout.item_left_friend)
    }

    /**
     * The cast assumes each holder is a BaseRecyclerViewHolder, as the FriendHolder from
     * newViewHolder is; a holder of another type would throw ClassCastException.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onAttachedHolder(holder as BaseRecyclerViewHolder<RecallUserModel>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onDetachedHolder(holder as BaseRecyclerViewHolder<RecallUserModel>)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onHolderRecycled(holder as BaseRecyclerViewHolder<RecallUserModel>)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RecallUserModel> {
        return FriendHolder(view)
    }

    /**
     * Runs the base recycling first, then frees the portrait view; the safe cast skips holders
     * that are not FriendHolder.
     */
    override fun onHolderRecycled(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        super.onHolderRecycled(holder)
        (holder as? FriendHolder)?.recycleHead()
    }

    fun onAttachedHolder(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        // Calls the base adapter's onViewAttachedToWindow directly, so control does not loop back
        // through this class's override.
        super.onViewAttachedToWindow(holder)
        (holder as? FriendHolder)?.attachHead()
    }

    fun onDetachedHolder(holder: BaseRecyclerViewHolder<RecallUserModel>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? FriendHolder)?.detachHead()
    }

    class FriendHolder(private val rootView: View) : BaseRecyclerViewHolder<RecallUserModel>(rootView) {
        override fun bindData(position: Int, model: RecallUserModel?) {
            super.bindData(position, model)
            val user = model ?: return
            rootView.findViewById<UserHeadView>(R.id.headView).setPortrait(user.portrait, user.head_frame_url, user.head_frame_dy_url, user.headFramePluginUrl)
            rootView.findViewById<TextView>(R.id.tvName).text = user.nick
            // Shows good_id when it is non-empty and the numeric id otherwise, so a user with an
            // empty good_id and id 1024 gets 1024 in the id_text format.
            rootView.findViewById<TextView>(R.id.tvUid).text =
                rootView.context.getString(R.string.id_text, if (TextUtils.isEmpty(user.good_id)) user.id.toString() else user.good_id)
            rootView.findViewById<TextView>(R.id.tvDiamondNum).text = user.rewardDiamond.toString()
            // A new listener is set on every bind and replaces the previous one, so a tap passes
            // the user and position from the latest bind.
            rootView.findViewById<TextView>(R.id.tvBtn).setOnClickListener {
                itemClickListener?.onItemClick(it, user, position)
            }
        }

        fun recycleHead(){
            itemView.findViewById<UserHeadView>(R.id.headView)?.recycle()
        }

        fun attachHead(){
            itemView.findViewById<UserHeadView>(R.id.headView)?.resume()
        }
        fun detachHead(){
            itemView.findViewById<UserHeadView>(R.id.headView)?.pause()
        }

    }
}
