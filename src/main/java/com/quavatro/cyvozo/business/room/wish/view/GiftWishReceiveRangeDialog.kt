/*
 * Shows a bottom sheet where the user picks which seat IDs receive a gift wish, out of a fixed
 * range of 1 to 9. showDialog stores the starting selection in the arguments bundle and keeps
 * onConfirm on the instance before the fragment is shown. Once the view exists, initView wires the
 * buttons, builds the adapter and grid, and then gives the adapter the ID range plus the starting
 * selection. Confirm reads the adapter's selected items, sorts them and passes them to onConfirm
 * before closing.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.dp
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.wish.view.adpter.GiftWishReceiveRangeAdapter
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

/**
 * @Description: 礼物心愿接收范围选择弹窗
 */
class GiftWishReceiveRangeDialog : BottomBaseDialog() {

    // 确认回调（返回选中的麦序ID列表）
    var onConfirm: ((List<Int>) -> Unit)? = null

    // 适配器
    private var adapter: GiftWishReceiveRangeAdapter? = null

    /**
     * Applied as both the top and bottom offset of every grid item, so two stacked rows end up
     * 22dp apart.
     */
    private val itemSpacing = 11.dp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gift_wish_receive_range, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * The starting selection falls back to an empty list when the argument is missing or is not a
     * List. The adapter field is assigned later in this method, but the click listeners only run
     * after the view is shown, so by then it is set.
     */
    private fun initView() {
        // 获取传入的参数
        val initialSelectedList = arguments?.getSerializable(INITIAL_SELECTED_LIST) as? List<Int> ?: emptyList()

        // 返回按钮
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }

        // 全麦按钮
        requireView().findViewById<TextView>(R.id.tvAllMike).setOnClickListener {
            adapter?.selectAllOrNot()
        }

        // 确认按钮
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // If the selected items are {7, 2, 5}, the callback gets [2, 5, 7]; with no adapter it
            // gets an empty list.
            val selectedMikeIds = adapter?.selectedItems?.toList()?.sorted() ?: emptyList()
            onConfirm?.invoke(selectedMikeIds)
            dismiss()
        }

        // 创建适配器
        adapter = GiftWishReceiveRangeAdapter { hasSelection ->
            // 更新确认按钮状态
            requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = hasSelection
        }

        requireView().findViewById<RecyclerView>(R.id.rvReceiveRange).let {
            it.adapter = adapter
            val gridLayoutManager = SafeGridLayoutManager(context, 4)

            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Item 0 spans the full row and every other item takes one column, so position 0
                // fills row one, positions 1 to 4 fill row two, and 5 to 8 fill row three.
                override fun getSpanSize(position: Int): Int {
                    // 首项占4列，其余占1列
                    return if (position == 0) 4 else 1
                }
            }

            it.layoutManager = gridLayoutManager

            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Overwrites whatever the super call put in outRect, so items get no
                    // horizontal offset.
                    outRect.set(0, itemSpacing, 0, itemSpacing)
                }
            })
        }

        // 初始化选中状态
        initSelectedState(initialSelectedList)
    }

    /**
     * 初始化选中状态
     */
    private fun initSelectedState(selectedIds: List<Int>) {
        // The ID range is fixed here; the caller's list only decides which of these IDs start
        // selected.
        val orderIds: List<Int> = (1..9).toList()
        adapter?.setData(orderIds, selectedIds)
    }

    private fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // 传入参数的key
        private const val INITIAL_SELECTED_LIST = "INITIAL_SELECTED_LIST"

        /**
         * 显示弹窗
         * @param fragmentManager FragmentManager
         * @param initialSelectedList 初始选中的麦序ID列表
         * @param onConfirm 确认回调，返回选中的麦序ID列表
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            initialSelectedList: List<Int>,
            onConfirm: (List<Int>) -> Unit
        ) {
            // Arguments and callback are set before show, so initView can read them once the view
            // exists.
            GiftWishReceiveRangeDialog().apply {
                arguments = bundleOf(INITIAL_SELECTED_LIST to initialSelectedList)
                this.onConfirm = onConfirm
                show(fragmentManager, "")
            }
        }
    }
}
