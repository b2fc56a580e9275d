/*
 * Lists family membership requests, each showing the applicant, the request kind, a time and
 * agree/reject controls whose state follows the message status. The owner supplies onAgree and
 * onReject, and the holder calls them with the item's msg_id (0 when it is null) and the holder's
 * current position. Binding decides, per status, which time field is shown and whether the buttons
 * act as live actions or as a read-only result label.
 */
package com.quavatro.cyvozo.business.family.adapter

import android.view.View
import android.widget.TextView
import com.galleza.lovepiggy.resFormat
import com.galleza.lovepiggy.resString
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.model.FamilyMessageAction
import com.quavatro.cyvozo.business.family.model.FamilyMessageModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageStatus
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
 * Both callbacks receive the message id and the list position; what is done with them is left to
 * the caller.
 */
class FamilyMessageAdapter(
    val onAgree: (msgId: Int, position: Int)->Unit,
    val onReject: (msgId: Int, position: Int)->Unit
) : BaseNewRecyclerAdapter<FamilyMessageModel>() {

    init {
        setItemLayoutRes(R.layout.item_family_message)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<FamilyMessageModel> {
        return MessageHolder(view)
    }

    private inner class MessageHolder(view: View): BaseRecyclerViewHolder<FamilyMessageModel>(view) {

        /**
         * Kept so bindData can look up views inside this row's own layout.
         */
        private val rootView: View = view

        init {
            // Listeners are attached once in init and read getItem() at click time, so a rebound
            // holder reports its new item; with no item bound, neither callback is called.
            view.findViewById<TextView>(R.id.tvPositiveBtn).setOnClickListener {
                getItem()?.apply {
                    onAgree(msg_id ?: 0, getCurrentPosition())
                }
            }

            view.findViewById<TextView>(R.id.tvNegativeBtn).setOnClickListener {
                getItem()?.apply {
                    onReject(msg_id ?: 0, getCurrentPosition())
                }
            }
        }

        override fun bindData(position: Int, item: FamilyMessageModel?) {
            super.bindData(position, item)
            item?.apply {
                rootView.findViewById<TextView>(R.id.tvLaborName).text = labor_info.name
                // msg_type 1 shows the join text; any other value shows the leave text.
                rootView.findViewById<TextView>(R.id.tvApplyType).text =
                    if (msg_type == 1)R.string.apply_for_join_family.resString()
                    else R.string.apply_for_drop_out_family.resString()
                rootView.findViewById<TextView>(R.id.tvLaborHostName).text =
                    R.string.labor_host_name.resFormat(labor_master_info.nick)
                // The time follows status: untreated shows create_time, processed shows
                // operate_time, invalid shows expire_time, and an unknown status clears the text.
                rootView.findViewById<TextView>(R.id.tvMsgTime).text = when(status) {
                    FamilyMessageStatus.UNTREATED.status -> create_time
                    FamilyMessageStatus.HAS_PROCESSED.status -> operate_time
                    FamilyMessageStatus.INVALID.status -> expire_time
                    else -> ""
                }

                when(status) {
                    FamilyMessageStatus.UNTREATED.status -> {
                        rootView.findViewById<TextView>(R.id.tvPositiveBtn).text = R.string.agree.resString()
                        rootView.findViewById<TextView>(R.id.tvPositiveBtn).visibility = View.VISIBLE
                        // Re-enabled here because the processed and invalid branches disable this
                        // view and holders are reused across positions.
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).isEnabled = true
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).text =
                            R.string.reject.resString()
                    }
                    FamilyMessageStatus.HAS_PROCESSED.status -> {
                        rootView.findViewById<TextView>(R.id.tvPositiveBtn).visibility = View.GONE
                        // A disabled view delivers no clicks, and the positive button is gone, so
                        // onAgree and onReject can only fire from untreated rows; here the
                        // negative button serves as a result label.
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).isEnabled = false
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).text =
                         when(operate_type) {
                             // An operate_type matching ACCEPT or REJECT gives the matching result
                             // text; any other code leaves the label empty.
                             FamilyMessageAction.ACCEPT.code -> R.string.agreented.resString()
                             FamilyMessageAction.REJECT.code -> R.string.rejected.resString()
                             else -> ""
                         }
                    }
                    FamilyMessageStatus.INVALID.status -> {
                        rootView.findViewById<TextView>(R.id.tvPositiveBtn).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).isEnabled = false
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).text =
                            R.string.family_msg_invalid.resString()
                    }
                    else -> {
                        // An unknown status hides both buttons and leaves isEnabled as it was.
                        rootView.findViewById<TextView>(R.id.tvPositiveBtn).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tvNegativeBtn).visibility = View.GONE
                    }
                }
            }
        }
    }
}
