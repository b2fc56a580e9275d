/*
 * Shows a gift list as a paged grid inside a ViewPager with a sliding indicator and an empty-state
 * view. setUp reads layout options from a GiftWallDelegate.Builder and creates the pager adapter
 * the first time it runs. showGifts then marks one gift as selected, fills in default size ratios,
 * splits the list into pages by area and passes the pages to the adapter. The current page, the
 * selected model and the gift list live in this view's fields, and setSelected or selectById push
 * selection changes back to the adapter. showGifts only logs and returns until setUp has created
 * the adapter.
 */
package com.cyvozo.gift.giftwall.slider.gift

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.galleza.lovepiggy.IndicatorVisibilityListener
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.ScreenUtils
import com.galleza.lovepiggy.SliderContainer
import com.galleza.lovepiggy.StringUtils
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.slider.gift.page.GiftWallPageView
import com.quavatro.cyvozo.base.ui.view.BaseEmptyView
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.logger.IKLog

class GiftWallSliderContainerView : RelativeLayout, ViewPager.OnPageChangeListener, SliderContainer {
    private var sliderAdapter: GiftWallSliderAdapter? = null
    /**
     * Index of the page to show; groupIntoPages moves it to the page that holds the selected gift.
     */
    private var currentPage: Int = 0
    var mSelectedModel: GiftModel? = null
    /**
     * The last non-empty list given to showGifts; addGift inserts into this same list.
     */
    private var gifts: MutableList<GiftModel>? = null
    private var indicatorListener: IndicatorVisibilityListener? = null
    /**
     * When it is 2, prepareGifts sets from_type to 2 on every gift; any other value sets 0.
     */
    var mPageIndex: Int = 0
    private var delegateBuilder: GiftWallDelegate.Builder? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // The layout is inflated before the listener is attached because the ViewPager comes from
        // that layout.
        View.inflate(context, R.layout.view_gift_wall_slider, this)
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).addOnPageChangeListener(this)

        findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).setTitle(R.string.gift_empty_msg)
    }

    fun setUp(delegate: GiftWallDelegate.Builder?, listener: IndicatorVisibilityListener?) {
        this.delegateBuilder = delegate
        this.indicatorListener = listener
        // Both the screen-based column count and delegate.columns are passed to the options
        // builder, as columns and as span count.
        val columns = ScreenUtils.getGiftWallColumns(context)

        var builder = GiftWallSliderContainer.Builder(context)
            .setColumns(columns)
            .setGridSpacing(delegate!!.gridSpacing)
            .setImageSize(delegate.imageSize)
            .setPadding(delegate.padding)
            .setItemWidth(delegate.itemWidth)
            .setIndicatorListener(listener)
            .setSpanCount(delegate.columns)
            .setFrom(delegate.selectTitle)
            .setCardHeight(findViewById<ViewPager>(R.id.giftWallSliderViewPager).layoutParams.height)
            .fillSizes()

        // The adapter is created only once, so later setUp calls only change the indicator
        // drawable; reset also leaves the adapter in place.
        if (sliderAdapter == null) {
            val sliderAdapter = GiftWallSliderAdapter(context, builder, listener, currentPage)
            this.sliderAdapter = sliderAdapter
            val pager = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
            pager.adapter = sliderAdapter
            pager.currentItem = currentPage
        }

        val indicatorRes = builder.options.indicatorDrawable
        if (indicatorRes > 0) {
            val listDrawable = StateListDrawable()
            val drawable = resources.getDrawable(indicatorRes)
            // The empty state set matches every view state, so this one drawable is used whatever
            // the indicator's state.
            listDrawable.addState(IntArray(0), drawable)

            findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setIndicatorDrawable(listDrawable)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        val slidingIndicator = findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator)
        slidingIndicator.setSelectedIndex(position)
        this.currentPage = position

        // The page view is looked up by the adapter's tag and given its items again, so a newly
        // selected page shows current selection flags.
        val pageItems = this.sliderAdapter?.getPageItems(position)
        val container = findViewById<ViewPager>(R.id.giftWallSliderViewPager)
        val pageView = container.findViewWithTag<GiftWallPageView>(this.sliderAdapter?.pageTag(position))
        pageView?.setData(pageItems)

        // The check reads only the first gift's h5_banner_url, not the selected page, so every
        // page gets the same visibility.
        if (!ListUtils.isEmpty(gifts) && gifts?.get(0) != null && !StringUtils.isEmpty(gifts?.get(0)?.h5_banner_url)) {
            indicatorListener?.onVisibilityChanged(position, View.GONE)
        } else {
            indicatorListener?.onVisibilityChanged(position, View.VISIBLE)
        }
    }

    fun showGifts(models: MutableList<GiftModel>?) {
        if (sliderAdapter == null) {
            IKLog.d("GiftWallSliderContainer adapter is null")
            return
        }

        // An empty or null list shows the empty view and clears the selection, page and stored
        // list, leaving the adapter's old pages as they were.
        if (ListUtils.isEmpty(models)) {
            findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).visibility = View.VISIBLE

            currentPage = 0
            mSelectedModel = null
            gifts = null
            return
        } else {
            findViewById<BaseEmptyView>(R.id.giftWallSliderEmptyView).visibility = View.GONE
        }
        // This runs before gifts is set, and it may select the first gift when nothing was
        // selected yet.
        prepareGifts(models!!)

        gifts = models
        // currentPage is reset to 0 before grouping, and grouping can move it to the page that
        // holds the selected gift.
        currentPage = 0
        val pages = groupIntoPages(models)
        val size = pages?.size ?: 0
        // The indicator is shown only when there are two or more pages.
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).visibility = if (size > 1) View.VISIBLE else View.GONE
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setCount(size)
        findViewById<SlidingIndicator>(R.id.giftWallSliderIndicator).setSelectedIndex(currentPage)
        sliderAdapter!!.setPageData(pages)

        sliderAdapter!!.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).currentItem = currentPage
    }

    fun setSelected(model: GiftModel, vipGiftCount: Boolean) {
        mSelectedModel = model
        // When vipGiftCount is false, every gift is deselected, but mSelectedModel still points to
        // model.
        model.isSelected = vipGiftCount
        val size = gifts?.size ?: 0
        for (i in 0 until size) {
            val gift = gifts?.get(i)
            gift?.isSelected = vipGiftCount && gift?.id == model.id
        }
        sliderAdapter?.notifyDataSetChanged()
    }

    fun selectById(giftId: Int) {
        // Selecting the gift that is already selected does nothing.
        if (mSelectedModel != null && giftId == mSelectedModel?.id) return
        val pages = sliderAdapter?.pageData ?: return

        val pageCount = pages.size
        var hasSelected = false
        var selectedPage = 0
        // Every gift that does not match is cleared. If the id appears more than once, the last
        // match sets selectedPage and mSelectedModel.
        for (index in 0 until pageCount) {
            val page = pages[index]
            val pageSize = page.size
            for (i in 0 until pageSize) {
                val model = page[i]
                if (model != null && model.id == giftId) {
                    hasSelected = true
                    model.isSelected = true
                    mSelectedModel = model
                    selectedPage = index
                } else {
                    model.isSelected = false
                }
            }
        }

        // When no gift matches, the first gift of the first page becomes selected and selectedPage
        // stays 0.
        if (!hasSelected && pageCount > 0 && pages[0].isNotEmpty()) {
            pages[0][0].apply {
                mSelectedModel = this
                isSelected = true
            }
        }

        // Changing currentItem fires onPageSelected, which rebinds that page's view; on the same
        // page the adapter is refreshed instead.
        if (currentPage != selectedPage) {
            findViewById<ViewPager>(R.id.giftWallSliderViewPager).currentItem = selectedPage
        } else {
            sliderAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 添加礼物到列表第一的位置，并切回第一页
     */
    fun addGift(gift: GiftModel) {
        // The list is shown again so the pages are regrouped with the new gift.
        val list = gifts ?: mutableListOf()
        // A null gifts gives a new list holding only this gift.
        list.add(0, gift)
        showGifts(list)
        // This forces page 0 even when showGifts moved to the page of the selected gift.
        findViewById<ViewPager>(R.id.giftWallSliderViewPager).currentItem = 0
    }

    private fun prepareGifts(gifts: MutableList<GiftModel>) {
        val size = gifts.size

        for (index in 0 until size) {
            val gift = gifts[index]
            // While nothing is selected, the first gift is chosen, and later gifts compare against
            // it by id.
            if (mPageIndex == 2) {
                gift.from_type = 2
            } else gift.from_type = 0

            if (mSelectedModel != null) {
                gift.isSelected = mSelectedModel?.id == gift.id
            } else {
                mSelectedModel = gift
                gift.isSelected = true
            }

            applyRatios(gift)
        }
    }

    /**
     * A zero rate means unset. A builder weight of 0 falls back to 0.25 wide and 0.5 high. With no
     * builder the weight is 1, so the rate is 1.0 and one gift fills a page. A columns value of 4
     * gives 0.25.
     */
    private fun applyRatios(gift: GiftModel) {
        /**
         * 宽度比率（占列数值）
         */
        if (gift.widthRate == 0.0) {
            // 设置默认宽度
            if (delegateBuilder != null && delegateBuilder?.columns == 0) {
                gift.widthRate = 0.25
            } else {
                // For example, a columns value of 3 gives a widthRate of about 0.333.
                val weight = delegateBuilder?.columns ?: 1
                gift.widthRate = 1.0 / weight
            }
        }

        /**
         * 高度比率（占行数值）
         */
        if (gift.heightRate == 0.0) {
            // 设置默认高度
            if (delegateBuilder != null && delegateBuilder?.rows == 0) {
                gift.heightRate = 0.5
            } else {
                // For example, a rows value of 2 gives a heightRate of 0.5, so with 0.25 wide a
                // gift takes 0.125 of a page.
                val weight = delegateBuilder?.rows ?: 1
                gift.heightRate = 1.0 / weight
            }
        }
    }

    /**
     * 将整个礼物列表分页
     */
    private fun groupIntoPages(gifts: MutableList<GiftModel>?): MutableList<MutableList<GiftModel>?>? {
        // An empty or null list gives null, which showGifts treats as zero pages.
        if (ListUtils.isEmpty(gifts) || gifts == null) return null
        val pages = mutableListOf<MutableList<GiftModel>?>()
        var currentPageByWeight = 0.0
        var currentRow: MutableList<GiftModel>? = null
        gifts.forEach {
            // The gift's share of one page is its width ratio times its height ratio.
            val rowWeight = it.widthRate * it.heightRate
            // A new page starts at the first gift or when the remaining area is smaller than the
            // next gift. For example, nine gifts of 0.125 put eight on page one (total 1.0) and
            // the ninth on page two.
            if (currentPageByWeight == 0.0 || 1.0 - currentPageByWeight < rowWeight) {
                currentRow = mutableListOf()
                pages.add(currentRow)
                currentPageByWeight = 0.0
            }
            currentRow?.add(it)
            currentPageByWeight += rowWeight

            // The page that holds the selected gift becomes currentPage.
            it.takeIf { mSelectedModel != null && it.id == mSelectedModel!!.id && pages.size > 0 }?.let {
                currentPage = pages.size - 1
            }
        }
        return pages
    }

    /**
     * Clears selection, stored gifts, listener, page index and builder but keeps the adapter and
     * its page data.
     */
    fun reset() {
        this.currentPage = 0
        mSelectedModel = null
        gifts = null
        indicatorListener = null
        mPageIndex = 0
        delegateBuilder = null
    }
}
