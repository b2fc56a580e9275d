/*
 * Runs the home screen: a three-page pager (hot, square, interaction list) with a tab bar, a
 * floating match entry, a network error tip, a skin-driven header background and a create-room
 * entry. initView builds the child pages and registers the skin callback, and setupViews attaches
 * MatchPartnerManager to the view model and observes its match data and loading state. onResume
 * and onPause forward to MatchPartnerManager, and onDestroyView releases it and removes the skin
 * callback. Room creation goes through CreateRoomHelper, which reports back through
 * dropdownListener.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.galleza.lovepiggy.CreateRoomCallback
import com.galleza.lovepiggy.CreateRoomHelper
import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.ClickUtils
import com.galleza.lovepiggy.FromEntityFactory
import com.galleza.lovepiggy.HomeActionDispatcher
import com.galleza.lovepiggy.HomeActionEvent
import com.galleza.lovepiggy.ImageUrlHelper
import com.galleza.lovepiggy.LiveModelCache
import com.galleza.lovepiggy.MatchPartnerManager
import com.galleza.lovepiggy.NetworkChangeEvent
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.AnalyticsEvents
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.HomeInteractionListFragment
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.home.model.MatchPartnerModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePageAdapter
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeViewModel
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.common.plugin.model.FromEntity
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.network.Network
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHallSearch
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeTabVisit
import com.quavatro.cyvozo.tracker.Trackers
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseViewModelFragment<HomeViewModel>(), ViewPagerTabs.OnPageChangeListener {

    // Built on the first self-room click and reused for every later click, so each start goes
    // through the same helper and listener.
    private var spinnerState: CreateRoomHelper? = null
    // onCreateStart sets this to false and onCreateFinish sets it to true; onRoomCreated enters
    // the room only while it is true, so a room delivered before the finish callback is cached but
    // not opened.
    private var creatingRoom = false

    private var hotFragment: HomeHotFragment? = null
    private var squareFragment: HomeSquareFragment? = null
    private var interactionFragment: HomeInteractionListFragment? = null
    private var pageAdapter: HomePageAdapter? = null
    // Each index matches a page position in the fragment list built in initView (0 hot, 1 square,
    // 2 interaction), and the key is sent as tab_key when tracking tab visits, so the two orders
    // must stay in step.
    @JvmField
    val tabKeys: ArrayList<String> = arrayListOf("remen", "hudong", "zuijin")

    // Kept as a field so the same instance passed to addCallback in initView can be passed to
    // removeCallback in onDestroyView.
    private val skinListener = object: HomeSkinManager.SkinCallback {
        override fun onSkinLoaded(data: HomeSkinModel.HomeSkinData?) {
            updateBackground(data)
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun setupViews() {
        super.setupViews()

        // Attached before the observers below are registered, so the manager's requests feed the
        // LiveData that drives the floating view.
        MatchPartnerManager.attach(viewModel)

        // 观察匹配数据变化
        viewModel.mMatchPartnerModel.observe(this, Observer { partnerModel ->
            refreshMatchFloating(partnerModel)
        })
        // 观察接口 请求进度
        viewModel.mMatchPartnerLoading.observe(this, Observer {
            updateMatchLoading(it)
        })
    }

    // A finished load hides the floating view; it is shown again only through refreshMatchFloating
    // or setMatchFloatingVisible.
    private fun updateMatchLoading(b: Boolean) {
        if (b) {
            matchFloatingView.showLoading()
        } else {
            matchFloatingView.hide()
        }
    }

    /**
     * Lets the pull-to-refresh of the hot page start a refresh, or not.
     */
    fun setPullRefreshEnabled(enabled: Boolean) {
        hotFragment?.setPullRefreshEnabled(enabled)
    }

    /**
     * 设置匹配入口悬浮球的可见性
     */
    fun setMatchFloatingVisible(show: Boolean) {
        // true expands the floating entry, false collapses it again.
        if (show) {
            matchFloatingView.reveal()
        } else {
            matchFloatingView.hide()
        }
    }

    // The view is hidden only when the new list is null or empty and the view holds no items. With
    // an empty list and 3 items already shown, it stays visible and setData gets the empty list;
    // with a null model it stays visible and keeps its old items, because setData is skipped.
    private fun refreshMatchFloating(model: MatchPartnerModel?) {
        if (model?.list.isNullOrEmpty()) {
            if (matchFloatingView.getItemCount() == 0) {
                matchFloatingView.visibility = View.GONE
                return
            }
        }
        matchFloatingView.visibility = View.VISIBLE
        model?.list?.let {
            matchFloatingView.setData(it)
        }
    }

    override fun onPageSelected(position: Int) {
        Trackers.getInstance().sendTrackData(TrackHomeTabVisit().apply {
            // Reads the pager's current item instead of the position argument; indexes above 2
            // would go past the end of tabKeys.
            tab_key = tabKeys[homeViewPager.currentItem]
        })
    }
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The adapter is set only in initView, so a hidden change that arrives before that is
        // ignored.
        if (homeViewPager.adapter == null) {
            return
        }
        // Only the page currently on screen is told about the change; the other two keep their
        // previous state.
        when (homeViewPager.currentItem) {
            0 -> hotFragment?.onHiddenChanged(hidden)
            1 -> {
                squareFragment?.onHiddenChanged(hidden)
            }
            2 -> {
                interactionFragment?.onHiddenChanged(hidden)
            }
        }
    }

    fun onEventMainThread(event: HomeActionEvent) {
        HomeActionDispatcher.getInstance().dispatch()
    }

    fun onEventMainThread(event: NetworkChangeEvent) {
        // 处理网络变化
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorTipView.visibility == View.GONE) {
                networkErrorTipView.visibility = View.VISIBLE
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorTipView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        MatchPartnerManager.onResume()
        // Only the hot page gets its visibility hint refreshed on resume, using whether this
        // fragment itself is visible.
        if (homeViewPager.currentItem == 0) {
            hotFragment?.userVisibleHint = isVisible
        }
        Trackers.getInstance().sendTrackData(TrackHomeTabVisit().apply {
            // The range check matches the three tabKeys entries; outside it the event is still
            // sent with tab_key left unset.
            if (homeViewPager.currentItem in 0..2) {
                tab_key = tabKeys[homeViewPager.currentItem]
            }
        })
    }

    override fun onPause() {
        super.onPause()

        MatchPartnerManager.onPause()
        // Running animations on the floating view are stopped while the screen is paused.
        matchFloatingView.cancelAnimations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a loading dialog still open from a room creation that had not finished.
        dismissLoading()
        MatchPartnerManager.release()
        HomeSkinManager.removeCallback(skinListener)
    }

    override fun initView() {
        super.initView()
        hotFragment = HomeHotFragment()
        squareFragment = HomeSquareFragment()
        interactionFragment = HomeInteractionListFragment()
        // The list order fixes each page's position, which onHiddenChanged, onResume and tabKeys
        // all rely on.
        pageAdapter = HomePageAdapter(childFragmentManager, listOf(hotFragment!!, squareFragment!!, interactionFragment!!))

        homeViewPager.adapter = pageAdapter
        // A limit of 2 on either side keeps all three pages alive, so switching tabs does not
        // rebuild them.
        homeViewPager.offscreenPageLimit = 2

        // 设置监听器
        ivSearch.setOnClickListener { openSearch() }
        ivSelfRoom.setOnClickListener { onSelfRoomClick(it) }
        topNavTabLayout.setSidePadding(10)
        topNavTabLayout.setViewPager(homeViewPager)
        topNavTabLayout.setOnPageChangeListener(this)

        
        HomeSkinManager.addCallback(skinListener)

        matchFloatingView.setOnClickListener {
            ToastHelper.showText("onClick Match Float View")
        }
    }

    private fun openSearch() {
        val trackHallSearch = TrackHallSearch()
        Trackers.getInstance().sendTrackData(trackHallSearch)
        DMGT.startSearch(context, "")
    }

    private fun onSelfRoomClick(v: View) {
        // Repeated taps in quick succession are dropped before the helper is touched.
        if (ClickUtils.FastClickChecker.isFastClick(v)) return
        if (spinnerState == null) {
            spinnerState = CreateRoomHelper(dropdownListener, FromEntityFactory.forCreateRoom())
        }
        spinnerState!!.start()
    }

    private val dropdownListener: CreateRoomCallback = object: CreateRoomCallback() {

        override fun onCreateFinish() {
            creatingRoom = true
            dismissLoading()
        }

        override fun getContext(): Context {
            // Throws if the fragment is no longer attached to an activity when the helper asks for
            // a context.
            return this@HomeFragment.activity!!
        }

        override fun showMessage(msg: String?) {
            if (TextUtils.isEmpty(msg)) return
            DialogHelper.showOneButton(
                getContext(),
                ResourceHelper.getString(R.string.tip),
                msg,
                ResourceHelper.getString(R.string.known)
            ) { dialogInfo -> dialogInfo.dismiss() }
        }

        override fun onCreateFailed(code: Int, msg: String?) {
            // Both an empty message and code -1 fall back to the generic failure string; any other
            // code with text shows the server's message.
            if (TextUtils.isEmpty(msg) || code == -1) {
                ToastHelper.showRes(R.string.live_createroom_failure)
            } else {
                ToastHelper.showText(msg)
            }
        }

        override fun onCreateStart() {
            creatingRoom = false
            // The dialog is created once and reused for later creations.
            if (loadingDialog == null) {
                loadingDialog = InkeLoadingDialog.create(activity, true)
            }
            showLoading()
        }

        override fun onRoomCreated(
            live: LiveModel?,
            from: FromEntity?
        ) {
            // The room is cached whatever the flag says, even when no navigation follows.
            LiveModelCache.getInstance().put(live)
            if (creatingRoom && live != null) {
                DMGT.gotoRoom(getContext(), live, FromEntityFactory.forEnterRoom())
                // The create-success event is reported only when the server marks this as the
                // room's first creation.
                if (live.first_create) {
                    AnalyticsEvents.reportCreateRoomSuccess(live.show_id.toString(), "left_top")
                }
            }
        }
    }

    private fun updateBackground(data: HomeSkinModel.HomeSkinData?) {
        if (data != null) {
            val url = data.background_url
            if (!url.isNullOrEmpty()) {
                // The image is requested at half the screen width with a 15:14 ratio: on a 1080 px
                // wide screen, width is 540 and height is 540 * 14 / 15 = 504.
                val width = ResourceHelper.displayMetrics().widthPixels / 2
                val height = width * 14 / 15
                val resizedUrl = ImageUrlHelper.getUrl(data.background_url, width, height)
                HomeSkinManager.loadImage(bigTitleBackground, resizedUrl)
                // With an image header, the container behind it is set to plain white.
                HomeSkinManager.applyBackground(
                    container,
                    ColorDrawable(ContextCompat.getColor(context!!, R.color.white))
                )
            } else {
                // With no image URL, the color list draws a bottom-to-top gradient; when both URL
                // and colors are empty, the background is left untouched.
                val colors = data.background_colors
                if (!colors.isNullOrEmpty()) {
                    bigTitleBackground.setController(null)
                    HomeSkinManager.setBackgroundGradient(
                        container,
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        data.background_colors
                    )
                }
            }
        } else {
            // No skin data clears the header image and restores the default home background
            // drawable.
            bigTitleBackground.setController(null)
            HomeSkinManager.applyBackground(
                container,
                ContextCompat.getDrawable(context!!, R.drawable.shape_home_bg)!!
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
}
