/*
 * Shows a user's packaged gifts as horizontally paged grids, with a page indicator and an
 * empty-state view. A host sets packersItemStateCallBack, then calls setUp to create the pager
 * adapter once, then feeds data through setPackersList; calling setPackersList before setUp only
 * logs and drops the data. setPackersList turns raw entries into models and matches them against
 * the remembered selection in updateSelection. It then packs them into pages by cell area in
 * groupByWidth and hands the pages to the adapter. currentIndex and mSelectedModel survive
 * non-empty reloads, so the same gift and page stay selected, and swipes reach the indicator and
 * page view through onPageSelected.
 */
package com.cyvozo.gift.giftwall.slider.packers

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.ItemStateCallBack
import com.galleza.lovepiggy.PageSelectionObserver
import com.galleza.lovepiggy.ScreenUtils
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.quavatro.cyvozo.base.ui.view.BaseEmptyView
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.logger.IKLog

class GiftWallSliderPackersView : RelativeLayout, PageSelectionObserver, ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the indicator and currentIndex in step with the pager. It then pushes the adapter's
     * items for that page into the page view that carries the adapter's tag for it; if no view
     * with that tag is attached, the push is skipped.
     */
    override fun onPageSelected(position: Int) {
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setSelectedIndex(position)
        currentIndex = position
        val pageItems = adapter?.getPage(position)
        val pageView = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
            .findViewWithTag<PackersWallPageView>(adapter?.getPageTag(position))
        pageView?.setData(pageItems)
    }

    /**
     * The page the pager should show. It is the starting page when the adapter is created,
     * groupByWidth moves it to the page holding the selected gift, and an empty load resets it to
     * 0.
     */
    private var currentIndex = 0
    private var adapter: PackersWallSliderAdapter? = null
    /**
     * The flat list of models last shown, or null after an empty load; hasPackers reports on it.
     */
    private var items: List<PackersModel>? = null

    /**
     * The delegate builder from setUp; updateSelection reads its columns and rows for default cell
     * sizes.
     */
    private var builder: GiftWallDelegate.Builder? = null

    /**
     * The selection kept across reloads; updateSelection falls back to the first model when it
     * cannot be matched.
     */
    var mSelectedModel: PackersModel? = null
    var packersItemStateCallBack: ItemStateCallBack? = null
    var afreshSelectGiftListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_gift_wall_slider, this)
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).addOnPageChangeListener(this)
        findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).setTitle(R.string.package_empty_msg)

        val vp = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
        val lp = vp.layoutParams
        // The pager height is half the screen width scaled by 105/92, so a 1080 px wide screen
        // gives 540 × 105 / 92 ≈ 616 px. setUp later reads this height back as the card height.
        lp.height = (ScreenUtils.getScreenWidth(context) * 0.5 * 105.0 / 92.0).toInt()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_gift_wall_slider, this)
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).addOnPageChangeListener(this)
        findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).setTitle(R.string.package_empty_msg)

        val vp = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
        val lp = vp.layoutParams
        lp.height = (ScreenUtils.getScreenWidth(context) * 0.5 * 105.0 / 92.0).toInt()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_gift_wall_slider, this)
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).addOnPageChangeListener(this)
        findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).setTitle(R.string.package_empty_msg)

        val vp = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
        val lp = vp.layoutParams
        lp.height = (ScreenUtils.getScreenWidth(context) * 0.5 * 105.0 / 92.0).toInt()
    }

    /**
     * Needs a non-null delegateBuilder, since its padding is read with !!. It should run after
     * packersItemStateCallBack is set, because the callback is handed to the layout and the
     * adapter here. Repeat calls restyle the indicator but keep the first adapter.
     */
    fun setUp(delegateBuilder: GiftWallDelegate.Builder?) {
        builder = delegateBuilder
        val builder = PackersWallSliderContainer.Builder(context)
            .setWidth(ScreenUtils.getScreenWidth(context))
            .setPadding(delegateBuilder!!.padding)
            .setCardHeight(findViewById<ViewPager>(R.id.giftWallSliderViewPager).layoutParams.height)
            .layout(packersItemStateCallBack)

        if (adapter == null) {
            adapter = PackersWallSliderAdapter(
                context,
                builder.style,
                packersItemStateCallBack,
                currentIndex
            )
            findViewById<ViewPager>(R.id.giftWallSliderViewPager).adapter = adapter

            // 设置viewPager当前页
            findViewById<ViewPager>(R.id.giftWallSliderViewPager).currentItem = currentIndex
        }

        val indicatorRes = builder.style.drawable
        // A drawable of 0 or less means no custom indicator.
        if (indicatorRes > 0) {
            // The single entry with an empty state set matches every view state, so the indicator
            // always shows this drawable.
            val drawable = StateListDrawable()
            val normalDrawable = resources.getDrawable(indicatorRes)
            drawable.addState(IntArray(0), normalDrawable)
            findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setIndicatorDrawable(
                drawable
            )
        }
    }

    fun hasPackers(): Boolean {
        return !CollectionUtils.isEmpty(items)
    }

    /**
     * Works only after setUp has created the adapter. Entries whose gift is null are dropped, and
     * each remaining model gets the entry's count both on itself and on its gift.
     */
    fun setPackersList(packersListModel: PackersListModel?) {
        if (adapter == null) {
            IKLog.d("GiftWallSliderContainer adapter is null")
            return
        }
        var packersList: MutableList<PackersModel>? = mutableListOf()
        if (!CollectionUtils.isEmpty(packersListModel?.item_list)) {
            for (item_list in packersListModel!!.item_list) {
                if (item_list?.gift == null) continue
                val item = PackersModel().apply {
                    this.giftModel = item_list.gift.apply {
                        this.count = item_list.count
                    }
                    this.count = item_list.count
                }
                packersList?.add(item)
            }
        }
        // An empty result shows the empty view and clears the selection, stored items and pages.
        // The next non-empty load therefore starts on page 0 with the first gift selected.
        if (CollectionUtils.isEmpty(packersList)) {
            findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).visibility =
                View.VISIBLE
            currentIndex = 0
            mSelectedModel = null
            items = null
            adapter!!.setPages(emptyList())
            adapter!!.notifyDataSetChanged()
            return
        } else {
            findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).visibility =
                View.GONE
        }
        // Selection must be matched before grouping. updateSelection fills in the width and height
        // rates that groupByWidth packs by, and groupByWidth then sets currentIndex from the
        // selected gift.
        updateSelection(packersList as List<PackersModel>)
        items = packersList
        val packersGrouped = groupByWidth(packersList)
        val pageCount = packersGrouped?.size ?: 0
        // The indicator is hidden for one page; for example, 9 gifts at 8 per page give 2 pages
        // and show it.
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).visibility =
            if (pageCount <= 1) GONE else VISIBLE
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setCount(pageCount)
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setSelectedIndex(currentIndex)
        adapter!!.setPages(packersGrouped)
        adapter!!.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).currentItem = currentIndex

        // 手动刷新当前页
        val pageView = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
            .findViewWithTag<PackersWallPageView>(adapter?.getPageTag(currentIndex))
        pageView?.setData(packersGrouped?.get(currentIndex))
    }

    // 设置选中的礼物
    fun selectModel(selected: PackersModel) {
        // Marks each stored item by comparing it with the selection. When neither side has a gift
        // model, the comparison uses item_id and src_type; otherwise it uses the gift id. In the
        // gift-id branch a mismatch clears only the item's flag, not the selection's, and the
        // adapter then redraws all pages.
        mSelectedModel = selected
        for (index in 0 until (items?.size ?: 0)) {
            items?.get(index)?.let { item ->
                // 如果两个同时为null的时候，比较 item_id 和 src_type
                if (item.giftModel == null && selected.giftModel == null) {
                    if ((item.item_id == selected.item_id) && (item.src_type == selected.src_type)) {
                        // item_id 和 src_type 相等，才选中
                        item.isSelect = true
                        selected.isSelect = true
                    } else {
                        // 否则，不选中
                        item.isSelect = false
                        selected.isSelect = false
                    }
                } else {
                    if (item.giftModel?.id == selected.giftModel?.id) {
                        item.isSelect = true
                        selected.isSelect = true
                    } else {
                        item.isSelect = false
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Matches each incoming model against the remembered selection, first by gift id when both
     * have a gift model, otherwise by src_type and item_id, both of which must be non-zero. A
     * match copies the model's using flag onto the selection and the selection's isSelect onto the
     * model. The list must be non-empty, since the fallback reads packersList[0].
     */
    private fun updateSelection(packersList: List<PackersModel>) {
        var isSelect = false
        // Each model's width and height rates are filled only when zero. With 4 columns and 2 rows
        // a cell gets 0.25 × 0.5; columns or rows of 0 give 0.25 and 0.5, and with no builder both
        // rates become 1.0.
        for (model in packersList) {
            mSelectedModel?.let { selectedModel ->

                if (selectedModel.giftModel != null && model.giftModel != null) {
                    if (selectedModel.giftModel?.id == model.giftModel?.id) {
                        selectedModel.using = model.using
                        model.isSelect = selectedModel.isSelect
                        return@let
                    }
                }
                // 否则比较 item_id 和 src_type
                val isSrcType =
                    (selectedModel.src_type == model.src_type) && (selectedModel.src_type != 0)
                val isItemId = (selectedModel.item_id == model.item_id) && (selectedModel.item_id != 0)
                if (isSrcType && isItemId) {
                    selectedModel.using = model.using
                    model.isSelect = selectedModel.isSelect
                }
            }

            // 礼物墙方块占宽度比例，比如4格中的第一格为1/4
            if (model.widthRate == 0.0) model.widthRate =
                if (builder != null && builder?.columns == 0) 0.25 else 1.0 / (builder?.columns
                    ?: 1).toDouble()
            // 礼物墙方块占高度比例
            if (model.heightRate == 0.0) model.heightRate =
                if (builder != null && builder?.rows == 0) 0.5 else 1.0 / (builder?.rows
                    ?: 1).toDouble()
            if (model.isSelect) isSelect = true
        }

        // If there is no selection, or no model ended up selected, the first model becomes the
        // selection and the listener is told a new gift was picked.
        if (mSelectedModel == null || !isSelect) {
            // 当前选择的没有找到，重新选择第一个
            IKLog.d("continueGiftTest", "重新选择礼物 ${currentIndex}")
            mSelectedModel = packersList[0]
            mSelectedModel?.isSelect = true
            afreshSelectGiftListener?.invoke()
        }

        // Copies the matching model's count onto the selected gift's count, keyed by gift id. A
        // selection without a gift model is left unchanged.
        for (model in packersList) {
            if (mSelectedModel!!.giftModel != null && model.giftModel != null) {
                if (mSelectedModel!!.giftModel!!.id == model.giftModel!!.id) {
                    mSelectedModel!!.giftModel!!.count = model.count
                    break
                }
            }
        }
    }

    /**
     * Packs models onto pages by cell area (widthRate × heightRate). A new page opens when the
     * running total is zero or the next cell would push it past 1.0, and models without a gift
     * model are skipped. For example, 4 columns × 2 rows give 0.125 per cell, so 8 cells fill a
     * page and the 9th starts page 2. An empty list returns null, and as a side effect
     * currentIndex is set to the page holding the selected gift.
     */
    private fun groupByWidth(packersList: MutableList<PackersModel>?): List<List<PackersModel>>? {
        return if (CollectionUtils.isEmpty(packersList) || packersList == null) {
            null
        } else {
            val groupList = mutableListOf<List<PackersModel>>()
            var slice: MutableList<PackersModel>? = null
            var widthCount = 0.0
            for (packers in packersList) {
                packers.giftModel?.apply {
                    val width = packers.widthRate * packers.heightRate
                    if (widthCount == 0.0 || (1.0 - widthCount < width)) {
                        slice = mutableListOf()
                        slice?.let { groupList.add(it) }
                        widthCount = 0.0
                    }
                    slice?.add(packers)
                    widthCount += width
                    mSelectedModel?.giftModel?.let { selectedGift ->
                        if (this.id == selectedGift.id && groupList.size > 0) {
                            // groupList.size - 1 is the index of the page being filled, which has
                            // just received this gift.
                            currentIndex = groupList.size - 1
                        }
                    }
                }
            }
            groupList
        }
    }
}
