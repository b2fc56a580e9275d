/*
 * A slide-up gift panel: the constructors inflate its layout, and setup() ties a tabbed pager of
 * gifts, a separate pack tab, a bottom bar, a quantity picker and a combo button to one Builder
 * and one GiftWallDataManager. The manager loads gifts, special gifts, score gifts, pack items and
 * tip configs, then calls back through the contract's set* methods. Those methods refresh the
 * pager adapter and re-run onPageSelected for the tab on screen. currentTabId (-100 for the pack
 * tab), selectedGiftId and canShowTip are shared by these paths and decide the send button and the
 * tip banner. Until setup() runs, the builder, adapter and manager are null, so loads, sends and
 * listener calls are skipped; onCreate registers for bus events and onDestroy, which also runs on
 * detach, unregisters.
 */
package com.cyvozo.gift.giftwall.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.AccountBalanceEvent
import com.galleza.lovepiggy.BalanceChangedEvent
import com.galleza.lovepiggy.BalanceEvent
import com.galleza.lovepiggy.BalanceModeChangeEvent
import com.galleza.lovepiggy.BalanceRefreshEvent
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.ContinueSendResetEvent
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.EventDispatcher
import com.galleza.lovepiggy.GiftSendResultEvent
import com.galleza.lovepiggy.GiftWallNoticeEvent
import com.galleza.lovepiggy.GiftWallViewContract
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ItemStateCallBack
import com.galleza.lovepiggy.IndicatorVisibilityListener
import com.galleza.lovepiggy.LiveModelUtils
import com.galleza.lovepiggy.NetworkStateEvent
import com.galleza.lovepiggy.PackGiftSendResultEvent
import com.galleza.lovepiggy.GiftSendRequest
import com.galleza.lovepiggy.SpanBuilder
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.UserMutedEvent
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.bottom.SelectNumView
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.cyvozo.gift.giftwall.delegate.model.RoomGiftWallH5Banner
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel
import com.cyvozo.gift.giftwall.delegate.presenter.GiftWallDataManager
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.network.Network
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBoardShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveGiftBannerShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.BalanceManager
import kotlinx.android.synthetic.main.view_gift_wall.view.*

class GiftWallView : ConstraintLayout, GiftWallViewContract, ViewPagerTabs.OnPageChangeListener {
    private var pagerAdapter: GiftWallPagerAdapter? = null
    private var builder: GiftWallDelegate.Builder? = null
    private var showAnimator: ObjectAnimator? = null
    private var tipAnimator: ObjectAnimator? = null
    // Pager position of the tab on screen, or -100 while the pack tab is shown; onDestroy resets
    // it to 0.
    private var currentTabId: Int = 0
    // Id of the chosen gift, 0 meaning none; it survives tab switches so onPageSelected and
    // setSelectedGift can reselect it on the new page.
    private var selectedGiftId: Int = 0
    // Set true once any gift is chosen; while false, showGiftTip hides the banner whatever config
    // it is given.
    private var canShowTip = false
    private var lastSentGift: GiftModel? = null
    // One code per combo: sendGift stamps a new millisecond timestamp for each fresh send and
    // keeps it for repeat sends with hit count 2.
    private var comboCode = ""
    // Last config actually shown, read by the banner click handler to pick its action.
    private var tipConfig: GiftTipConfigModel? = null
    private var dataManager: GiftWallDataManager? = null
    // Passed to the bottom bar with every selection update; a new value takes effect on the next
    // updateSendState.
    private var levelLetterList: GiftUserLevelLetterList? = null

    // All three constructors go through initView, so the synthetic view references work as soon as
    // the object exists.
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    // Wires only what needs no data (pack tab, tab strip, tip banner); everything tied to the
    // Builder waits for setup().
    private fun initView() {
        View.inflate(context, R.layout.view_gift_wall, this)
        // Being clickable makes the panel consume taps on its empty areas rather than letting them
        // fall through to views beneath.
        isClickable = true

        giftWallBg.setBackgroundResource(R.drawable.shape_bg_giftwall)
        giftWallPackerTab.setOnClickListener { showPackerTab() }
        giftWallTabsView.setOnTabClickListener { position, _, _ -> updateTabSelection(position) }

        tvTip.isSelected = true
        clGiftTip.setOnClickListener {
            tipConfig?.giftTipConfigInfoModel?.let {
                // The click is tracked only when a listener exists, with the config id as a string
                // or empty when the id is absent.
                val controller = builder?.giftWallListener
                if (controller != null) {
                    trackBannerClick(tipConfig?.id?.toString() ?: "")
                }
                // Type 1 opens the wish pool and closes the wall first if isGo2WishPool is set.
                // Every other type opens jumpUrl.
                if (tipConfig?.type == 1) {
                    if (it.isGo2WishPool) {
                        dismissWithAnim()
                    }
                    controller?.openWishPool(null, it.wishGiftContent, it.wishGiftValue)
                } else {
                    controller?.openLink(it.jumpUrl, null)
                }
            }
        }
    }

    // Leaving the pack tab first restores the pager and the pack tab's unselected style, then the
    // tapped position is mapped to a display position and stored.
    private fun updateTabSelection(position: Int) {
        if (position == currentTabId) return

        // -100 表示背包页签
        if (-100 == currentTabId) {
            giftWallPackerContainer.visibility = View.INVISIBLE
            giftWallViewPager.visibility = View.VISIBLE
            with(giftWallPackerTab) {
                textSize = 13.toFloat()
                setTextColor(ContextCompat.getColor(context, R.color.color_d1d1d1))
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        currentTabId = giftWallTabsView.toDisplayPosition(position)
        giftWallTabsView.setSelected(currentTabId, true)

        // Setting currentItem to the page already shown fires no page-change callback, so the
        // refresh is called by hand; e.g. from the pack tab with the pager still on page 0,
        // tapping tab 0 goes through this branch.
        if (giftWallViewPager.currentItem == currentTabId) {
            onPageSelected(giftWallViewPager.currentItem)
        } else {
            giftWallViewPager?.currentItem = currentTabId
        }
    }

    // Binds the view to its Builder: builds the adapter, attaches tabs and bottom widgets, creates
    // the data manager with room, live id and source, and starts the loads. Returns this so calls
    // can be chained.
    override fun setup(p0: GiftWallDelegate.Builder): GiftWallViewContract {
        this.builder = p0
        // Selections on any pager page reach giftSelectListener through this adapter hook.
        pagerAdapter = GiftWallPagerAdapter(p0).apply {
            indicatorListener = giftSelectListener
        }
        giftWallViewPager.adapter = pagerAdapter
        giftWallTabsView.resetSelection()
        giftWallTabsView.setViewPager(giftWallViewPager)
        giftWallTabsView.setOnPageChangeListener(this)
        giftWallTopView.visibility = if (builder!!.hideTop) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // the bar comes from the layout, whose constructors leave its views to init
        giftWallBottomView.init(p0.selectTitle, 0)
        giftWallBottomView.bindLiveModel(builder?.liveModel,0)
        giftWallPackerContainer.packersItemStateCallBack = packerStateCallback
        giftWallPackerContainer.setUp(builder)

        giftWallPackerContainer.afreshSelectGiftListener = {
            giftWallContinueSendView?.hide()
        }

        giftWallBottomView.setGiftWallBottomListener(bottomListener)

        giftWallSelectNumView.setGiftWallSelectNumListener(selectNumListener)

        // With hideContinue set, combo finish and repeat taps never reach this view.
        if (!builder!!.hideContinue) {
            giftWallContinueSendView.setContinueSendListener(continueSendListener)
        }

        // The listener is set before the tip configs load so the manager's callbacks reach this
        // view. refreshData then issues the actual loads.
        dataManager = GiftWallDataManager().apply {
            roomId = p0.liveModel?.id
            liveId = p0.liveId
            source = p0.selectTitle
            listener = this@GiftWallView
            loadGiftTipConfigs()
        }

        refreshData()
        return this
    }

    private fun updateSendState(model: GiftModel?) {
        // The send button is enabled only when a gift is selected, and showGiftTip may override
        // it afterwards.
        giftWallBottomView.setSendBtnEnable(model != null)
        giftWallBottomView.setSelectedGift(model, model != null,levelLetterList)
        giftWallContinueSendView.updateGift(model, model != null)
    }

    // Runs when a gift is picked in the pager. A null gift stores id 0 and disables sending;
    // otherwise the visible page's container, found by its tag, is told to mark the gift, and the
    // send button and tip follow.
    private val giftSelectListener = object : IndicatorVisibilityListener {
        override fun onGiftSelected(giftModel: GiftModel?, manual: Boolean) {
            selectedGiftId = giftModel?.id ?: 0
            // If that page's container is not created yet, the lookup returns null and the mark is
            // skipped.
            giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.tagFor(currentTabId))?.selectById(selectedGiftId)
            canShowTip = true
            updateSendState(giftModel)
            showGiftTip(dataManager?.findGiftTipConfig(selectedGiftId))
        }
    }

    private val bottomListener = object : BottomView.GiftWallBottomListener {
        override fun onNumClick() {
            giftWallSelectNumView.show()
        }

        override fun onSendGift(giftModel: GiftModel?) {
            // Hit count 0 makes sendGift open a new combo with a fresh comboCode.
            sendGift(giftModel, 0)
        }

        override fun onChargeClick() {
            builder?.giftWallListener?.onChargeClick()
        }

        override fun onLimitBuyClick() {
            builder?.giftWallListener?.onFirstChargeClick()
        }

        override fun onExchangeClick() {
            DMGT.openDiamondExchange(context)
        }

        fun onRefreshTips() {
            showGiftTip(dataManager?.findGiftTipConfig(selectedGiftId))
        }
    }

    // The picked quantity string goes straight to the bottom bar, and closing the picker resets
    // its arrow icon.
    private val selectNumListener = object : SelectNumView.SelectNumListener {
        override fun onNumSelected(num: String) {
            giftWallBottomView.setNum(num)
        }

        override fun onHide() {
            giftWallBottomView.setNumIcon(false)
        }
    }

    private val continueSendListener = object : ContinueSendView.ContinueSendListener {
        // When the combo ends, the quantity selector comes back and the combo button hides.
        override fun onFinish() {
            giftWallBottomView.setNumVisibility(true)
            giftWallContinueSendView.hide()
        }

        // A tap on the combo button sends the gift again with hit count 2, the combo's code.
        override fun onCancel(giftModel: GiftModel) {
            sendGift(giftModel, 2)
        }
    }

    // Receives selection changes from the pack container. For an empty-state report, type 1 with
    // an item shows that item's gift; a null item or any other type hides the charge and score
    // rows. In both cases the send state follows the item's gift, so a null item disables sending.
    private val packerStateCallback = object : ItemStateCallBack {
        override fun onSelectedEmptyState(type: Int, packersGift: PackersModel?) {
            when (type) {
                1 -> {
                    if (packersGift == null) {
                        giftWallBottomView.hideChargeAndScore()
                    } else {
                        giftWallBottomView.updateSelectedGift(packersGift.giftModel)
                    }
                }
                else -> giftWallBottomView.hideChargeAndScore()
            }
            updateSendState(packersGift?.giftModel)
            giftWallContinueSendView?.hide()
        }

        override fun onUnselectedState(giftModel: GiftModel) {
            giftWallBottomView.updateSelectedGift(giftModel)
            // Deselecting a pack item shows the combo button again for that gift.
            giftWallContinueSendView?.show()
        }

        override fun onFreezeClick() {
            dismissWithAnim()
        }
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
    }

    // Also called directly by updateTabSelection, setData, setSpecialData and setScoreData to
    // refresh the bottom bar for a page without a real page change.
    override fun onPageSelected(p0: Int) {
        currentTabId = p0
        refreshTabTrack(p0)
        giftWallContinueSendView.hide()
        val lastContainer = giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.tagFor(p0))
        // The page's container does not exist yet. On first load of page 0 with nothing chosen,
        // the first gift of giftList becomes the default; e.g. list [A, B] gives selectedGiftId =
        // A.id and a tip lookup for A.
        if (lastContainer == null) {
            if (p0 == 0 && selectedGiftId == 0 && !ListUtils.isEmpty(pagerAdapter?.giftList)) {
                updateSendState(pagerAdapter!!.giftList!![0])
                selectedGiftId = pagerAdapter!!.giftList!![0].id
                canShowTip = true
                showGiftTip(dataManager?.findGiftTipConfig(selectedGiftId))
            }
            return
        }
        // Carries the selection from the previous page over by id; whether the id exists on this
        // page is left to selectById.
        if (selectedGiftId > 0) {
            lastContainer.selectById(selectedGiftId)
        }
        when (lastContainer.mPageIndex) {
            // Page 2 (the score tab) shows the score row of the bottom bar; any other page shows
            // the charge area.
            2 -> giftWallBottomView.showScore()
            else -> giftWallBottomView.showChargeHideScore()
        }
        updateSendState(lastContainer.mSelectedModel)
        // Only a model flagged selected replaces selectedGiftId and refreshes the tip; otherwise
        // the old id is kept.
        if (lastContainer.mSelectedModel?.isSelected == true) {
            selectedGiftId = lastContainer.mSelectedModel?.id ?: 0
            canShowTip = true
            showGiftTip(dataManager?.findGiftTipConfig(selectedGiftId))
        }
    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    // Switches to the pack tab. The pager is set INVISIBLE rather than GONE, so it keeps its
    // layout for the switch back. Charge and score rows hide, the send state follows the pack
    // selection, and loadPackers leads to a later setPackersData callback.
    private fun showPackerTab() {
        if (clGiftTip.visibility == View.VISIBLE) {
            clGiftTip.visibility = View.GONE
        }
        giftWallPackerContainer.visibility = View.VISIBLE
        giftWallViewPager.visibility = View.INVISIBLE
        giftWallTabsView.setSelected(currentTabId, false)
        // -100 表示背包页签
        currentTabId = -100
        with(giftWallPackerTab) {
            textSize = 15.toFloat()
            setTextColor(ContextCompat.getColor(context, R.color.color_ff51bf))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context, R.drawable.shape_room_tab_pack_bottom))
        }
        giftWallBottomView.hideChargeAndScore()
        updateSendState(giftWallPackerContainer.mSelectedModel?.giftModel)
        dataManager?.loadPackers()
        refreshTabTrack(currentTabId)
    }

    // The plain gift list feeds page 0 only, so other tabs are not refreshed here.
    override fun setData(p0: List<GiftModel>?) {
        pagerAdapter?.updateGiftList(p0)
        if (currentTabId == 0) onPageSelected(0)
    }

    override fun setSpecialData(p0: List<SpecialGiftModel>?) {
        pagerAdapter?.let {
            it.updateSpecialGifts(p0)
            giftWallTabsView.notifyDataSetChanged()

            // Page 0 and the pack tab do not show special gifts, and the score page is refreshed
            // by setScoreData instead.
            if (currentTabId == 0 || currentTabId == -100) return

            if (!it.isScorePage(currentTabId)) {
                onPageSelected(currentTabId)
            }
        }
    }

    override fun setScoreData(p0: GiftListModel?) {
        pagerAdapter?.let {
            it.updateTabGifts(p0?.gifts)
            giftWallTabsView.notifyDataSetChanged()

            // The refresh runs for the fixed position 1, which also sets currentTabId to 1.
            if (it.isScorePage(currentTabId)) {
                onPageSelected(1)
            }
        }
    }

    override fun setPackersData(p0: PackersListModel?) {
        // Checked before the list is replaced: with no pack item chosen on the pack tab, the combo
        // button hides.
        if (giftWallPackerContainer.mSelectedModel == null && currentTabId == -100) {
            giftWallContinueSendView?.hide()
        }
        giftWallPackerContainer?.setPackersList(p0)
        if (currentTabId == -100) {
            giftWallBottomView?.hideChargeAndScore()
            // On the pack tab, sending is enabled when any pack items exist, not according to a
            // selection.
            giftWallBottomView.setSendBtnEnable(giftWallPackerContainer.hasPackers())
            giftWallBottomView?.updateSelectedGift(giftWallPackerContainer.mSelectedModel?.giftModel)
            giftWallContinueSendView?.setGiftModel(giftWallPackerContainer.mSelectedModel?.giftModel)
        }
    }

    override fun showGiftWall() {
        visibility = View.VISIBLE
        // Built once with 200 ms and reused; it slides the panel up from one screen height to 0
        // while fading in.
        if (showAnimator == null) {
            showAnimator = showAnimatorFor(this, 200)
        }
        refreshTabTrack(currentTabId)
        showAnimator?.start()
        showGiftWallWithoutAnim()
    }

    // Notifies the listener, then asks for a fresh balance and pack list each time the panel
    // opens.
    override fun showGiftWallWithoutAnim() {
        visibility = View.VISIBLE
        builder?.let {
            it.giftWallListener?.onGiftWallShow()
        }
        BalanceManager.getInstance().refreshBalance()
        dataManager?.loadPackers()
    }

    // Called from setup and when the network recovers. Special gifts get an empty live id when the
    // builder has none, and the score switch is checked only with a non-empty live id.
    private fun refreshData() {
        dataManager?.loadGifts()
        dataManager?.loadSpecialGifts(builder?.liveId ?: "")
        dataManager?.loadPackers()
        if (!TextUtils.isEmpty(builder?.liveId)) {
            dataManager?.checkScoreSwitch()
        }
    }

    override fun dismissGiftWall(p0: Boolean) {
        // The immediate path only sets GONE; it skips the listener notice, picker hiding and combo
        // hiding done by dismissWithAnim.
        if (p0) {
            dismissWithAnim()
        } else {
            visibility = View.GONE
        }
    }

    override fun isShowing(): Boolean {
        // During the hide animation the view stays VISIBLE until the animation end sets GONE, so
        // this still reports true then.
        return this.visibility == View.VISIBLE
    }

    override fun removeTopSelectView() {
        giftWallTopView.hideTopView()
    }

    override fun notifyTopSelectView() {
        giftWallTopView.setSelectGiftViewVisibility(View.VISIBLE)
    }

    override fun addTopSelectView(p0: View?) {
        giftWallTopView.setTopView(p0)
    }

    override fun setIsShowFirstChargeView(p0: Boolean) {
        if (p0) {
            giftWallBottomView.showFirstChargeView()
        } else {
            giftWallBottomView.hideFirstChargeView()
        }
    }

    override fun onCreate() {
        // The guard keeps a repeated onCreate from registering twice.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this)
        }
    }

    // Animators are cancelled and dropped so the next show or hide builds new ones; tab and
    // selection go back to their defaults.
    override fun onDestroy() {
        EventDispatcher.getDefault().unregister(this)
        showAnimator?.cancel()
        showAnimator = null
        tipAnimator?.cancel()
        tipAnimator = null
        currentTabId = 0
        selectedGiftId = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with clearing the listener on detach, so the manager only updates this view while
        // it is in a window.
        dataManager?.listener = this
    }

    override fun onDetachedFromWindow() {
        // Cleanup runs on every detach, so after re-attaching, bus events arrive only once
        // onCreate is called again, while onAttachedToWindow restores the data listener.
        onDestroy()
        super.onDetachedFromWindow()
        dataManager?.listener = null
    }

    fun setUserLevelLetterData(giftUserLevelLetterList: GiftUserLevelLetterList?) {
        levelLetterList = giftUserLevelLetterList
    }

    // A tip needs canShowTip, a config, and an info model whose isTipCanShow is true. With a null
    // info model, both branches are skipped and the banner keeps its current visibility.
    private fun showGiftTip(giftTipConfigModel: GiftTipConfigModel?) {
        if (!canShowTip || giftTipConfigModel == null) {
            clGiftTip.visibility = View.GONE
            return
        }
        if (giftTipConfigModel.giftTipConfigInfoModel?.isTipCanShow() == false) {
            clGiftTip.visibility = View.GONE
            return
        } else if (giftTipConfigModel.giftTipConfigInfoModel?.isTipCanShow() == true) {
            clGiftTip.visibility = View.VISIBLE
            trackBannerShow(giftTipConfigModel.id.toString())
            tipConfig = giftTipConfigModel
            giftTipConfigModel.giftTipConfigInfoModel?.let {
                FrescoHelper.loadDefault(sdTipImage, it.imageUrl, ImageRequest.CacheChoice.DEFAULT)
                // An empty highlight color falls back to a fixed gold-toned hex; the body text is
                // always white and follows the highlight text.
                val highlightTextString = SpanBuilder.from(it.highlightText ?: "")
                        .color(
                                Color.parseColor(
                                        if (it.highlightTextColor.isNullOrEmpty()) "#F5C45A" else it.highlightTextColor
                                )
                        ).build()
                val textString = SpanBuilder.from(it.text ?: "")
                        .color(Color.parseColor("#FFFFFF"))
                        .build()
                tvTip.text = SpanBuilder.concat(highlightTextString, textString)
                FrescoHelper.loadDefault(sdTipBg, it.backgroundUrl, ImageRequest.CacheChoice.DEFAULT)
            }
        }
        // Runs after any tip that was not hidden early, overriding updateSendState; a null
        // isDeliverable counts as deliverable.
        giftWallBottomView.setSendBtnEnable(giftTipConfigModel.isDeliverable ?: true)
    }

    override fun handleContinueSendViewBySendGift(model: GiftModel?) {
        model?.let {
            // Only type-1 gifts sent singly get the combo button; e.g. a bundle of 10 does not,
            // and neither does any gift when hideContinue is set.
            if (it.type == 1 && it.bundle <= 1) {
                builder?.let { it ->
                    if (!it.hideContinue) {
                        giftWallBottomView?.setCombo(0)
                        giftWallContinueSendView?.show()
                    }
                }
            }
        }
    }

    // Selects a gift from outside. When another tab must open first, the id is stored and the tab
    // switch makes onPageSelected reselect it. Otherwise the gift is marked directly on the shown
    // page. A tabId of 0 means page 0, and any other tabId is mapped to a pager position by
    // indexOfSpecialId.
    override fun setSelectedGift(giftId: Int, tabId: Int) {
        IKLog.d("giftWall/setSelectedGift giftId=$giftId, tabId=$tabId")

        if (giftId == 0 && tabId == 0) return

        var position = 0
        if (tabId == 0) {
            if (currentTabId != 0) {
                selectedGiftId = giftId
                updateTabSelection(0)
                return
            }
        } else {
            pagerAdapter?.let {
                position = it.indexOfSpecialId(tabId)
                if (currentTabId != position) {
                    selectedGiftId = giftId
                    giftWallViewPager.currentItem = position
                    return
                }
            } ?: return
        }

        giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.tagFor(position))?.selectById(giftId)
    }

    // These three balance events only ask BalanceManager for a new balance; the bottom bar changes
    // in the BalanceEvent handler.
    fun onEventMainThread(event: BalanceChangedEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    fun onEventMainThread(event: BalanceRefreshEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    fun onEventMainThread(event: AccountBalanceEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    /** The balance the server reported (BalanceManager) is shown in the bottom bar. */
    fun onEventMainThread(event: BalanceEvent) {
        giftWallBottomView.updateAccount(event.gold, "", event.blackDiamond, event.giftPoint)
    }

    fun onEventMainThread(event: GiftWallNoticeEvent?) {
        if (event != null && !TextUtils.isEmpty(event.content)) {
            giftWallBottomView.showNotice(event.content, event.style, event.link, event.extra)
        }
    }

    fun onEventMainThread(event: BalanceModeChangeEvent?) {
        event ?: return
        giftWallBottomView.updateBalanceMode()
    }

    fun onEventMainThread(event: UserMutedEvent?) {
        event ?: return
        giftWallBottomView?.reset()
        // 关闭整个抽屉
        dismissWithAnim()

    }

    fun onEventMainThread(event: RoomGiftWallUpdate?) {
        event ?: return
        dataManager?.loadGifts()
    }

    // An invalid gift on page 0 reloads the gift list, and on other tabs it rechecks the score
    // switch when a live id exists; any other refresh reloads the gift list.
    fun onEventMainThread(event: RoomGiftWallDataRefreshEvent?) {
        event ?: return
        if (event.isGiftInvalid) {
            if (currentTabId == 0) {
                dataManager?.loadGifts()
            } else {
                if (!TextUtils.isEmpty(builder?.liveId)) {
                    dataManager?.checkScoreSwitch()
                }
            }
        } else {
            dataManager?.loadGifts()
        }
    }

    // Adds the banner to page 0 as a gift entry at full width and height rates, only while the
    // panel is not visible and page 0's container exists.
    fun onEventMainThread(event: RoomGiftWallH5Banner?) {
        if (visibility == View.VISIBLE) return
        if (event != null && !TextUtils.isEmpty(event.h5_url)) {
            val container = giftWallViewPager.findViewWithTag<GiftWallSliderContainerView>(pagerAdapter?.tagFor(0))
            if (container != null) {
                val model: GiftModel = GiftModel()
                model.h5_banner_url = event.h5_url
                model.widthRate = 1.0
                model.heightRate = 1.0
                container.addGift(model)
            }
        }
    }

    // After a network change, everything is reloaded only while the panel is showing and the
    // network reports OK.
    fun onEventMainThread(event: NetworkStateEvent) {
        if (!isShowing()) return
        if (Network.getNetworkMode() !== Network.NetworkMode.NET_WORK_OK) return
        refreshData()
    }

    fun onEventMainThread(event: PackGiftSendResultEvent?) {
        event ?: return

        // Code -2 shows a toast and ends the combo; the pack list is reloaded for every result so
        // counts stay current.
        if (event.code == -2) {
            ToastHelper.show("背包数量不足")
            giftWallContinueSendView?.hide()
        }

        dataManager?.loadPackers()
    }

    fun onEventMainThread(event: GiftSendResultEvent?) {
        event ?: return
        // Result codes -1 and -2 end the combo; other codes leave it running.
        if (event.code == -2 || event.code == -1) {
            giftWallContinueSendView?.hide()
        }
    }

    fun onEventMainThread(event: ContinueSendResetEvent?) {
        event ?: return
        giftWallContinueSendView?.hide()
    }

    // Builds a GiftSendRequest and passes it to the builder's listener. from_type 1 and 2 map to
    // gt 4 and 5, and anything else to 0. The hit count i is sent only for single gifts; e.g. a
    // bundle-1 repeat (i = 2) keeps comboCode and sends 2, while a bundle of 5 always sends 0.
    fun sendGift(model: GiftModel?, i: Int) {
        model ?: return
        lastSentGift = model
        if (i != 2) {
            comboCode = "${System.currentTimeMillis()}"
        }
        val gt = when (model.from_type) {
            1 -> 4
            2 -> 5
            else -> 0
        }
        IKLog.d("发送:sendGift 的 gt: $gt, from_type= ${model.from_type}, comboCode=$comboCode")

        val roomType = LiveModelUtils.getRoomType(this.builder?.liveModel)
        builder?.let {
            it.giftWallListener?.let {
                it.onSendGift(
                        GiftSendRequest(
                                model.id,
                                model.name,
                                model.type,
                                1,
                                model.bundle,
                                if (model.bundle > 1) 0 else i,
                                gt,
                                comboCode,
                                roomType,
                                model,
                                pagerAdapter?.giftIdAt(this.currentTabId) ?: 0
                        )
                )
            }
        }
    }

    // Does nothing if already hidden. Otherwise it closes the picker, starts the reusable 200 ms
    // hide animation and tells the listener; visibility turns GONE only when the animation ends.
    private fun dismissWithAnim() {
        if (!isShowing()) return
        giftWallSelectNumView?.hide()
        giftWallBottomView?.setNumIcon(false)
        if (tipAnimator == null) {
            tipAnimator = hideAnimatorFor(this, 200)
        }
        tipAnimator?.start()
        builder?.let {
            it.giftWallListener?.onGiftWallDismiss(true)
        }
        giftWallContinueSendView?.hide()
    }

    private fun showAnimatorFor(view: View, duration: Int): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY",
                        1F * DisplayUtils.getScreenHeight(context), 0F
                ),
                PropertyValuesHolder.ofFloat("alpha", 0F, 1F)).apply {
            setDuration(duration.toLong())
        }
    }

    // The reverse of showAnimatorFor: it slides down one screen height and fades out.
    private fun hideAnimatorFor(view: View, duration: Int): ObjectAnimator {
            return ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationY", 0F,
                            1F * DisplayUtils.getScreenHeight(context)
                    ),
                    PropertyValuesHolder.ofFloat("alpha", 1F, 0F)).apply {
                setDuration(duration.toLong())
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) {
                        // This sets the panel's own visibility, not that of the view passed in;
                        // both callers pass this.
                        visibility = View.GONE
                    }
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                })
            }
    }

    // The tip config id is sent in the type field for both click and show tracking.
    private fun trackBannerClick(type: String) {
        val audianceLiveGiftBannerClick = TrackLiveGiftBannerClick()
        audianceLiveGiftBannerClick.type = type
        Trackers.getInstance().sendTrackData(audianceLiveGiftBannerClick)
    }

    private fun trackBannerShow(type: String) {
        val audianceLiveGiftBannerShow = TrackLiveGiftBannerShow()
        audianceLiveGiftBannerShow.type = type
        Trackers.getInstance().sendTrackData(audianceLiveGiftBannerShow)
    }

    // The pack tab reports a fixed name, and other tabs report the adapter's key for that
    // position; the location is always "0".
    private fun refreshTabTrack(id: Int) {
        val curTabName = if (-100 == id) {
            "背包"
        } else {
            pagerAdapter?.keyAt(id)
        }

        Trackers.getInstance().sendTrackData(TrackGiftBoardShow().also {
            it.board_type = curTabName
            it.location = "0"
        })
    }
}
