/*
 * Shows the user's nobility tiers as swipeable pages with a footer payment button, and fetches
 * three results through NobilityViewModel: platform tier config, the user's current tier and the
 * balance. Three observers pass those results to setupNobilityConfig, updateUserNobilityInfo and
 * updateUserBalance, which cache them in fields so onPageSelected can rebind whichever page view
 * becomes current. The button's tag carries the selected page's config item, and its click handler
 * reads that tag and the button's text to launch the charge screen and send a tracking event.
 * Footer animations follow page scroll callbacks, and event-bus events plus activity results
 * trigger refreshes.
 */
package com.quavatro.cyvozo.user.nobility

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.ContentFrameLayout
import com.galleza.lovepiggy.`MediaSessionCompat$MediaSessionImplApi18$1`
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.DisplayUnits
import com.galleza.lovepiggy.EventBusWrapper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNobleBuyClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNoblePageShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.adapter.NobilityPageAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel
import com.quavatro.cyvozo.user.nobility.view.NobilityContentView
import com.quavatro.cyvozo.user.nobility.viewmodel.NobilityViewModel
import kotlinx.android.synthetic.main.layout_user_nobility.*

/**
 * 用户贵族信息的Activity
 */
@ImmersiveOptions(translucentStatusBar = true)
class UserNobilityActivity :
    BaseSwipeBackViewModelActivity<NobilityViewModel>(),
    ViewPagerTabs.OnPageChangeListener {

    companion object {

        /**
         * 启动VIP贵族页面
         */
        fun start(context: Context) {
            // Launches this screen from any context with no extras and no options bundle.
            ContextCompat.startActivity(context, Intent(context, UserNobilityActivity::class.java), null)
        }
    }

    override fun getViewModelClass(): Class<NobilityViewModel> {
        return NobilityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_nobility
    }

    // Built lazily on first use and reused after that; see showFooter and hideFooter.
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    // Stays true until the first user info arrives, so the default tab is re-applied only once.
    private var firstLoad = true

    // Cached so that onPageSelected and getDefaultTabIndex can use the latest tier info whichever
    // page is shown.
    private var userNobilityInfo: UserNobilityInfoModel? = null
    private var configModel: NobilityConfigModel? = null
    // Last known balance, kept so a newly selected page can be bound without a new request.
    private var nobilityGold = 0.0
    private val pageAdapter = NobilityPageAdapter()

    override fun initView() {
        super.initView()
        setSwipeEnabled(false)

        // The button's tag is the config item of the selected page, set in updatePriceInfo; with
        // no tag, every argument falls back to an empty name or 0. The renew flag is 1 only when
        // the button currently shows the renew string.
        btnCardPayment.setOnClickListener {
            val model = it.tag as? NobilityConfigItemModel
            // 启动贵族付费
            NobleChargeActivity.start(
                this,
                model?.nobilityName ?: "",
                model?.privilegeArray?.size ?: 0,
                model?.nobilityLevel ?: 0,
                if (btnCardPayment.text == getString(R.string.vip_page_btn_renew)) 1 else 0,
                1
            )

            // 统计贵族充值
            Trackers.getInstance().sendTrackData(TrackNobleBuyClick().apply {
                noble_level = model?.nobilityName ?: ""
                // Sent as a string, "1" for renew and "0" otherwise, matching the flag passed to
                // the charge screen.
                buy_type = if (btnCardPayment.text == getString(R.string.vip_page_btn_renew)) "1" else "0"
            })
        }

        // Both empty-state handlers act only while the empty layout is visible.
        emptyBtnBack.setOnClickListener {
            if (emptyLayout.visibility == View.VISIBLE) {
                onBackPressed()
            }
        }

        // Tapping the empty state retries all three requests.
        emptyLayout.setOnClickListener {
            if (emptyLayout.visibility == View.VISIBLE) {
                loadData()
            }
        }

        // The guard prevents a second registration if initView runs again; onDestroy undoes the
        // registration.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this)
        }
    }

    // The three requests are independent. Each result arrives through its own observer in
    // initListeners, in no fixed order.
    private fun loadData() {
        viewModel.getPlatformNobilityData()
        viewModel.getUserNobilityInfo()
        viewModel.getUserNobilityBalance()
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.mPlatformNobilityModel.observe(this, { setupNobilityConfig(it) })
        viewModel.mUserNobilityInfoModel.observe(this, { updateUserNobilityInfo(it) })
        viewModel.mNobilityBalanceModel.observe(this, { updateUserBalance(it) })
        // The requests go out once the view model exists (the base builds it after initData).
        loadData()
    }

    /**
     * 显示Tab配置
     */
    private fun setupNobilityConfig(nobilityConfig: NobilityConfigModel?) {
        // A null config or an empty configArray shows the empty layout and leaves the pages,
        // adapter and tabs untouched.
        if (nobilityConfig == null || nobilityConfig.configArray.isNullOrEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            return
        }

        emptyLayout.visibility = View.GONE

        configModel = nobilityConfig
        pageAdapter.models = configModel?.configArray
        pageAdapter.mListener = object : NobilityContentView.OnFooterViewListener {
            override fun onScrollStarted() {
                hideFooter()
            }

            override fun onScrollStopped() {
                showFooter()
            }

        }
        nobilityViewPager.adapter = pageAdapter
        // Keeps every page alive, so findViewWithTag in onPageSelected can locate any page's view.
        nobilityViewPager.offscreenPageLimit = configModel?.configArray?.size ?: 0

        // 显示Tab
        nobilityTabLayout.setViewPager(nobilityViewPager)
        nobilityTabLayout.setOnPageChangeListener(this)
        // Picks the page whose tier matches the cached user tier. If user info has not arrived
        // yet, this falls back to 0, and updateUserNobilityInfo corrects it later.
        val defaultTabIndex = getDefaultTabIndex()
        Log.e("Nobility", "default_tab: $defaultTabIndex")
        // For index 0, onPageSelected is called directly because the pager is already on page 0,
        // so the footer and current view get set. Other indexes are reached through currentItem
        // and scrolled into view in the tab strip.
        if (defaultTabIndex == 0) {
            onPageSelected(defaultTabIndex)
        } else {
            nobilityViewPager.currentItem = defaultTabIndex
            nobilityTabLayout.scrollToTab(defaultTabIndex)
        }
    }

    /**
     * 更新个人贵族信息
     */
    private fun updateUserNobilityInfo(model: UserNobilityInfoModel?) {
        userNobilityInfo = model
        // currentView is null until a page has been selected; in that case the cached info is
        // bound later by onPageSelected.
        pageAdapter.currentView?.bindInfo(model)
        val configModel = btnCardPayment.tag as? NobilityConfigItemModel
        // Skips pages marked as not open (openLevel below 0). With no tag yet, the required and
        // target levels default to 0, so a user at tier 0 sees the renew text and any higher tier
        // hides the button.
        if ((configModel?.openLevel ?: 0) >= 0) {
            updateButtonState(
                configModel?.openLevel ?: 0,
                configModel?.nobilityLevel ?: 0,
                userNobilityInfo?.nobilityLevel ?: 0
            )
        }

        // Example: config arrives first with tiers [1,2,3] while user info is unknown, so page 0
        // opens; when info with tier 3 arrives, the pager moves to page 2.
        if (firstLoad) {
            firstLoad = false
            // 打开默认的Tab页签
            val defaultTabIndex = getDefaultTabIndex()
            Log.e("Nobility", "default_tab: $defaultTabIndex - currentItem: ${nobilityViewPager.currentItem}")
            if (nobilityViewPager.currentItem != defaultTabIndex) {
                nobilityViewPager.currentItem = defaultTabIndex
            }
        }
    }

    /**
     * 更新自己的余额
     */
    private fun updateUserBalance(model: UserAccountResultModel?) {
        // A null model or account yields 0.0.
        nobilityGold = model?.account?.vip_silver ?: 0.0
        Log.e("Nobility", "updateUserBalanceData() mNobilityGold: $nobilityGold")
        pageAdapter.currentView?.bindCoin(nobilityGold)
    }

    /**
     * 在页面发送切换的时候，需要显示这个Nobility的信息
     */
    override fun onPageSelected(position: Int) {
        // 展示Nobility付费的信息
        updatePriceInfo(position)

        // 设置正在看的View
        pageAdapter.currentView = nobilityViewPager.findViewWithTag(pageAdapter.tabTag(position)) as NobilityContentView?

        // 更新用户等级信息
        pageAdapter.currentView?.bindInfo(userNobilityInfo)

        // The cached balance is rebound here because updateUserBalance only updates the view that
        // was current when the balance arrived.
        Log.e("Nobility", "onPageSelected: $position + mNobilityGold: $nobilityGold")
        // 更新余额
        pageAdapter.currentView?.bindCoin(nobilityGold)

        // 统计
        Trackers.getInstance().sendTrackData(TrackNoblePageShow().apply {
            // position indexes configArray directly, so it must fall within the list the adapter
            // was given.
            noble_level = configModel?.configArray?.get(position)?.nobilityName ?: ""
        })
    }

    /**
     * 显示底部的价格信息
     */
    private fun updatePriceInfo(position: Int) {
        // Called from onPageSelected before currentView is updated; position indexes configArray.
        val config = configModel?.configArray?.get(position)
        // An openLevel below 0 marks a page as not yet open. The tag is set to this page's config
        // before returning, so btnCardPayment.tag always holds the current page's config.
        if ((config?.openLevel ?: 0) < 0) {
            // 禁用，提示期待上线
            btnCardPayment.tag = config
            btnCardPayment.isEnabled = false
            txtExpectOpening.visibility = View.VISIBLE
            return
        }

        txtExpectOpening.visibility = View.GONE
        // The resource is formatted with the price and duration, and part of the resulting text is
        // then shrunk.
        val payInfo = getString(
            R.string.vip_bottom_pament,
            config?.nobilityPrice, config?.nobilityDuration
        )
        val ssb = SpannableString(payInfo)
        // indexOf returns the first occurrence of each character in the formatted text.
        val startDayIndex = payInfo.indexOf("贵")
        val endDayIndex = payInfo.indexOf("天")
        // Shrinks to 60% the three characters starting at the first marker and the single
        // character at the second.
        ssb.setSpan(RelativeSizeSpan(0.6f), startDayIndex, startDayIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(RelativeSizeSpan(0.6f), endDayIndex, endDayIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        txtCardPayment.text = ssb
        txtCardReward.text = config?.rewardString

        // The tag is set before updateButtonState runs; the click handler and
        // updateUserNobilityInfo read it back later.
        btnCardPayment.tag = config
        updateButtonState(
            config?.openLevel ?: 0,
            config?.nobilityLevel ?: 0,
            userNobilityInfo?.nobilityLevel ?: 0
        )
    }

    /**
     * 更新按钮状态
     *
     * @param needUserLevel 需要的用户目标等级
     * @param targetVipLevel 购买目标贵族等级
     * @param curVipLevel    当前贵族等级
     */
    private fun updateButtonState(needUserLevel: Int, targetVipLevel: Int, curVipLevel: Int) {
        btnCardPayment.visibility = View.VISIBLE
        // A positive required level above the logged-in user's level disables the button and shows
        // that level; a missing user counts as level 0. Example: required 5 with user level 3
        // gives a disabled button.
        if (needUserLevel > 0 && needUserLevel > (CurrentAccount.getInstance().getUser()?.level
                ?: 0)
        ) {
            // 升级到某个等级的人才能开通
            btnCardPayment.text = getString(R.string.vip_page_btn_no_permission, needUserLevel)
            btnCardPayment.setTextColor(resources.getColor(R.color.vip_page_text_color));
            btnCardPayment.isEnabled = false
        } else {
            btnCardPayment.isEnabled = true
            btnCardPayment.setTextColor(resources.getColor(R.color.vip_page_title_color));

            // Example: current tier 2 with target 1 hides the button, current 1 with target 2
            // shows the payment text, and equal tiers show renew.
            if (curVipLevel == targetVipLevel) {
                // 相等，展示续费的按钮
                btnCardPayment.text = getString(R.string.vip_page_btn_renew)
            } else if (curVipLevel < targetVipLevel) {
                // Level 0-1
                btnCardPayment.text = getString(R.string.vip_page_btn_payment)
            } else {
                // Level 2-0
                btnCardPayment.visibility = View.GONE
            }
        }
    }

    /**
     * 把页面的Footer显示出来
     */
    private fun showFooter() {
        // A running show animation is left alone instead of being restarted from its start values.
        if (showAnimator?.isRunning == true) {
            return
        }

        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            // Slides the footer up from 100dp below its resting place to 0 while fading it in over
            // 300 ms.
            val translationAnim = ObjectAnimator.ofFloat(
                footerView,
                "translationY",
                DisplayUnits.dpToPx(this, 100f).toFloat(), 0f
            )
            val alphaAnim = ObjectAnimator.ofFloat(footerView, "alpha", 0f, 1f)
            showAnimator?.playTogether(translationAnim, alphaAnim)
            showAnimator?.duration = 300
        }
        showAnimator?.start()
    }

    /**
     * 把页面的Footer隐藏起来
     */
    private fun hideFooter() {
        if (hideAnimator?.isRunning == true) {
            return
        }

        // Mirrors showFooter: slides the footer down to 100dp and fades it out over 300 ms, built
        // once and reused.
        if (hideAnimator == null) {
            val translationAnim = ObjectAnimator.ofFloat(
                footerView, "translationY",
                0f, DisplayUnits.dpToPx(this, 100f).toFloat()
            )
            val alphaAnim = ObjectAnimator.ofFloat(footerView, "alpha", 1f, 0f)
            hideAnimator = AnimatorSet()
            hideAnimator?.playTogether(translationAnim, alphaAnim)
            hideAnimator?.duration = 300
        }
        hideAnimator?.start()
    }

    // Scroll callbacks are unused; only onPageSelected drives the page state.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * 充值成功后的逻辑
     *
     * @param rechargeSuccessEvent 充值成功事件
     */
    fun onEventMainThread(rechargeSuccessEvent: `MediaSessionCompat$MediaSessionImplApi18$1`?) {
        // Only the balance is refetched here; the result reaches the current page through
        // updateUserBalance.
        viewModel.getUserNobilityBalance()
    }

    /**
     * 皇冠购买成功
     *
     * @param crownBuySuccessEvent 皇冠成功事件
     */
    fun onEventMainThread(crownBuySuccessEvent: ContentFrameLayout?) {
        // Same refresh as the other event handler: only the balance is refetched.
        viewModel.getUserNobilityBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, matching the guard in initView.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with result code 0 refreshes both tier info and balance; other
        // results are ignored.
        if (requestCode == 1 && resultCode == 0) {
            viewModel.getUserNobilityInfo()
            viewModel.getUserNobilityBalance()
        }
    }

    /**
     * 获取默认打开的Page序号
     */
    private fun getDefaultTabIndex(): Int {
        // Returns the index of the first config item whose tier equals the user's tier. No config,
        // no match, or missing user info (tier 0 with no tier-0 item) all give 0. Example: tiers
        // [1,2,3] with user tier 2 give 1.
        configModel?.let {
            val currentLevel = userNobilityInfo?.nobilityLevel ?: 0
            it.configArray?.forEachIndexed { index, item ->
                if (item.nobilityLevel == currentLevel) {
                    return index
                }
            }
        }
        return 0
    }
}
