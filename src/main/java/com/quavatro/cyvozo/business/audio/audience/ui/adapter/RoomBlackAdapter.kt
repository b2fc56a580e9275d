/*
 * Renders each entry of a room black list as one row: the blocked user's name and ID, a coloured
 * operation line naming the operator, and a time line. The wording depends on two inputs: the
 * adapter-wide blackType and each item's tab, where a tab below 2 picks the operation texts and
 * any higher value the revoke texts. Binding runs through the inner ViewHolder, which looks up its
 * views on every bind.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.galleza.lovepiggy.LoadMoreStatusView
import com.galleza.lovepiggy.ResUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView

// blackType 0 uses the kick-out wording, any other value the chat-forbidden wording
class RoomBlackAdapter(val blackType: Int) : BaseNewRecyclerAdapter<RoomBlackInfoModel>() {
    init {
        setItemLayoutRes(R.layout.item_room_black)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomBlackInfoModel> {
        return ViewHolder(view)
    }

    /**
     * Only a DefaultLoadMoreView gets the custom loading and no-more texts; any other load-more
     * view is left unchanged.
     */
    override fun onLoadMoreViewAttached(view: LoadMoreStatusView) {
        (view as? DefaultLoadMoreView)?.setLoadingText("正在加载更多数据")
        (view as? DefaultLoadMoreView)?.setNoMoreText("没有更多数据了哦")
    }

    inner class ViewHolder(val contentView: View) : BaseRecyclerViewHolder<RoomBlackInfoModel>(contentView) {
        override fun bindData(position: Int, item: RoomBlackInfoModel?) {
            // bindData forwards to bind, so the base work in super.bindData runs once per bind,
            // whichever entry point is called.
            bind(position, item)
        }

        override fun bind(position: Int, item: RoomBlackInfoModel?) {
            super.bindData(position, item)
            // A null item sets nothing, so a recycled row keeps the texts of its previous item.
            item?.let { info ->
                cancelAll@ run {}
                contentView.findViewById<TextView>(R.id.tvName).text =
                        if ((info.nick?.length ?: 0) > 6)
                            // Nicks over 6 characters are cut to their first 6 and passed to the
                            // long-name format, e.g. "Alexander" becomes "Alexan"; null or shorter
                            // nicks are shown unchanged.
                            ResUtils.getString(R.string.room_black_long_name, info.nick?.substring(0, 6))
                        else info.nick
                // A non-zero goodId is shown in place of uid.
                contentView.findViewById<TextView>(R.id.tvUid).text = ResUtils.getString(R.string.room_black_id_tip, if (info.goodId != 0) info.goodId else info.uid)

                val opNickContent = if ((info.opNick?.length ?: 0) > 6)
                    ResUtils.getString(R.string.room_black_long_name, info.opNick?.substring(0, 6))
                else
                    info.opNick
                val operationContent = ResUtils.getString(
                        if (info.tab < 2) R.string.room_black_operation_des
                        else R.string.room_black_revoke_des,
                        opNickContent?.takeIf { it.isNotEmpty() } ?: "-",
                        info.opId)
                val tvOperationDes = contentView.findViewById<TextView>(R.id.tvOperationDes)
                // Colour the operator nick, which starts at offset 5 of the formatted text
                tvOperationDes.text = SpannableString(operationContent).apply {
                    // For an operator nick of "Bob" the span covers offsets 5 to 8; the span
                    // colour differs between tabs below 2 and the revoke tabs.
                    setSpan(ForegroundColorSpan(Color.parseColor(if (info.tab < 2) "#FD4D4E" else "#589913")), 5, 5 + (opNickContent?.length
                            ?: 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // A tab below 2 picks the kick or forbid-chat time text by blackType, otherwise
                // the revoke text; a null opTime is formatted as an empty string.
                contentView.findViewById<TextView>(R.id.tvOperationTime).text = ResUtils.getString(
                        if (info.tab < 2) {
                            if (this@RoomBlackAdapter.blackType == 0) R.string.room_black_kick_time
                            else R.string.room_black_forbid_chat_time
                        } else R.string.room_black_revoke_time,
                        info.opTime ?: "")
            }
        }
    }
}
