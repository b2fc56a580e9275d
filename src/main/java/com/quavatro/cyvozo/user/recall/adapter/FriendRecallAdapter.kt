/*
 * Lists recall history records, one row per RecallHistoryModel, through the base adapter's item
 * layout and view holder flow. The adapter only names the row layout and creates a
 * FriendRecallHolder, which fills the row when the base class binds data.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel

class FriendRecallAdapter : BaseNewRecyclerAdapter<RecallHistoryModel>() {

    init {
        setItemLayoutRes(R.layout.item_recall_record)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RecallHistoryModel> {
        return FriendRecallHolder(view)
    }

    class FriendRecallHolder(private val rootView: View) : BaseRecyclerViewHolder<RecallHistoryModel>(rootView) {
        override fun bindData(position: Int, model: RecallHistoryModel?) {
            super.bindData(position, model)
            val item = model ?: return
            // alternate row backgrounds
            if (getBoundPosition() % 2 == 0) {
                rootView.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.inke_color_177))
            } else {
                rootView.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.white))
            }
            rootView.findViewById<TextView>(R.id.tvRecordDetail).text =
                    rootView.context.getString(R.string.recall_history_detail, item.nick, item.rewardDiamond.toString())
            rootView.findViewById<TextView>(R.id.tvStatus).text = item.statusStr
        }
    }
}
