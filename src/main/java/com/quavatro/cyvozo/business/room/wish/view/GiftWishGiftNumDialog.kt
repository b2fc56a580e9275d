/*
 * Bottom dialog that lets the user pick one number option from a three-column grid and report it
 * back. The companion show packs the current choice and option list into arguments and stores the
 * callback in notify; onViewCreated reads the arguments back, builds the grid and hands both to
 * the adapter, which tracks the selection. Confirm passes the adapter's selected item to notify,
 * then dismisses.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.dp2px
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.wish.view.adpter.GiftWishGiftNumAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import kotlinx.android.synthetic.main.dialog_gift_wish_gift_num.*

class GiftWishGiftNumDialog : BottomBaseDialog() {

    // Receives the picked pair on confirm; when it is null, confirm only closes the dialog.
    var notify: ((Pair<Int, String>) -> Unit)? = null

    private val horizontalSpace = 4.dp2px
    private val verticalSpace = 7.dp2px
    private val adapter = GiftWishGiftNumAdapter(R.layout.item_gift_wish_gift_num)

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            currentSelectNum: Pair<Int, String>?,
            numData: List<Pair<Int, String>>,
            callback: (Pair<Int, String>) -> Unit
        ) {
            GiftWishGiftNumDialog().apply {
                // These keys must match the ones read in initView; currentSelectNum may be null
                // when nothing is chosen yet.
                arguments = bundleOf(
                    "CURRENT_SELECT_NUM" to currentSelectNum,
                    "NUM_DATA" to numData
                )
                notify = callback
                show(fragmentManager, "")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gift_wish_gift_num, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // A missing or mistyped argument yields an empty grid rather than a crash.
        val list = (arguments?.getSerializable("NUM_DATA") as? List<Pair<Int, String>>)
            ?: emptyList()
        val selectPair =
            arguments?.getSerializable("CURRENT_SELECT_NUM") as? Pair<Int, String>

        tvConfirm.setOnClickListener {
            // Without a selection the callback is skipped and the dialog still closes.
            adapter.selectedItem?.let { notify?.invoke(it) }
            dismiss()
        }

        ivBack.setOnClickListener { dismiss() }

        rvNum.layoutManager = SafeGridLayoutManager(context, 3)
        rvNum.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                child: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, child, parent, state)
                // Each cell gets 4dp left and right and 7dp top and bottom, so neighbouring cells
                // sit 8dp apart across and 14dp apart down.
                outRect.set(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace)
            }
        })
        rvNum.adapter = adapter
        // an item counts as selected when its number matches the current selection's number
        adapter.setData(list, selectPair) { next, item -> next != null && next.first == item.first }
    }

    private fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
