/*
 * Runs the home "hot" page, a tab strip bound to a view pager of per-tab pages with
 * pull-to-refresh on top. On first visibility loadData asks the view model for tabs. The tabList
 * observer then builds the pager, restores the last chosen tab and selects a page, which calls
 * requestData. requestData restarts the shared HomeHotAutoRefreshManager for that tab and requests
 * banners, tab content, notes and partners. Each LiveData observer pushes its result into
 * pageAdapter.currentView, so only the selected page is updated, while hiding, pausing and
 * destroying the view stop refreshes and skin callbacks restyle the selected tab.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.NetworkStateEvent
import com.galleza.lovepiggy.PreferenceStore
import com.galleza.lovepiggy.RefreshHandler
import com.galleza.lovepiggy.RoomEnterSource
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.HomeHotAutoRefreshManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHotPageAdapter
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.network.Network
import com.quavatro.cyvozo.mechanism.route.DMGT
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.layout_home_hot.*

class HomeHotFragment : BaseViewModelFragment<HomeHotViewModel>(),
    ViewPagerTabs.OnPageChangeListener {
    // Created once for the fragment's life; its currentView is reassigned in onPageSelected and is
    // the target of every data update below.
    private val pageAdapter = HomeHotPageAdapter()
    // Holds the tag id of the last selected tab, defaulting to 0; onPageSelected writes it and
    // showTabs reads it to restore the selection.
    private val lastTabId = PreferenceStore.intPreference("last_tab_id", 0)
    // Kept in a field so the same instance can be removed again in onDestroyView.
    private val skinListener = object : HomeSkinManager.SkinCallback {
        override fun onSkinLoaded(data: HomeSkinModel.HomeSkinData?) {
            applySkin(data)
        }
    }

    override fun getViewModelClass(): Class<HomeHotViewModel>? = HomeHotViewModel::class.java

    override fun getLayoutId(): Int = R.layout.layout_home_hot

    override fun initView() {
        super.initView()
        loadingDialog = InkeLoadingDialog(context)
        homeHotPullRefreshView.apply {
            setPullRefreshEnable(true)
            // A pull gesture reloads the current tab from scratch, because isLoadMore is false.
            this.setPtrHandler(object : RefreshHandler {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    requestData(false)
                }
            })
        }
        // Paired with removeCallback in onDestroyView; without that the manager would keep calling
        // applySkin on a destroyed view.
        HomeSkinManager.addCallback(skinListener)
    }


    override fun setupViews() {
        super.setupViews()
        IKLog.d("HomeHot/setupSubscribes:${viewModel?.hashCode()}")
        pageAdapter.viewModel = viewModel
        // The manager is a shared object, so this assignment replaces whatever view model it held
        // before.
        HomeHotAutoRefreshManager.viewModel = viewModel
        viewModel.tabList.observe(this, { tabList ->
            showTabs(tabList)
        })
        viewModel.liveModelList.observe(this, { liveList ->
            showLiveList(liveList)
        })
        viewModel.bannerList.observe(this, { bannerList ->
            showBanners(bannerList)
        })
        viewModel.broadcastModel.observe(this, { broadcast ->
            showBroadcast(broadcast)
        })
        viewModel.hasMoreRoom.observe(this, { hasMoreRoom ->
            setLoadMoreEnabled(hasMoreRoom)
        })
        viewModel.isGetNoteTagsSuccess.observe(this, {
            dismissLoadingState()
        })
        viewModel.enablePullToRefresh.observe(this, { enable ->
            setPullEnabled(enable)
        })
        viewModel.isShowOrHideTabs.observe(this, { isShow ->
            setTabsVisible(isShow)
        })
        viewModel.noteList.observe(this, { note ->
            showNote(note)
        })
        viewModel.isHideMatchView.observe(this, { isHide ->
            (parentFragment as HomeFragment?)?.setMatchFloatingVisible(!isHide)
        })
        viewModel.mRecommendPartnerList.observe(this, { partnerList ->
            showPartners(partnerList)
        })
        viewModel.mRecommendRoom.observe(this, { room ->
            if (room == null || room.isEmpty()) {
                ToastUtils.show(R.string.no_home_hot_recommend_room_tip)
            } else {
                DMGT.gotoRoom(context, room, RoomEnterSource.current())
            }
        })
        viewModel.mRecommendRoomSvgaResArray.observe(this, { svgaResArray ->
            pageAdapter.currentView?.updateRecommendRooms(svgaResArray)
        })
    }

    override fun dispatchVisibilityChanged(visible: Boolean) {
        super.dispatchVisibilityChanged(visible)
        IKLog.d("HomeHot/onVisibleChanged $visible")
        if (viewModel == null) return
        if (visible) {
            // Rebinds and reloads only once tabs exist; before that, loadData's getTabList and
            // showTabs do the first load.
            if (homeHotViewPager != null && pageAdapter.count > 0) {
                val tabs = viewModel?.tabList?.value
                if (tabs != null) {
                    val pos = viewModel.getTab(homeHotViewPager.currentItem)
                    pageAdapter.currentView?.bindTagModel(pos)
                    requestData(false)
                }
            }
        } else {
            // Hiding the page ends any running pull refresh and auto-refresh and resets the
            // visible page.
            homeHotPullRefreshView?.stopRefresh()
            HomeHotAutoRefreshManager.stopAutoRefresh()
            pageAdapter.currentView?.stopHolders()
            pageAdapter.currentView?.reset()
        }
    }

    override fun loadData() {
        super.loadData()
        IKLog.d("HomeHot/onFirstVisible")
        viewModel.getTabList()
    }

    override fun onPageSelected(position: Int) {
        val tab = viewModel.getTab(position)
        IKLog.d("HomeHot/onPageSelected position=$position, name=${tab?.tag_name}")
        viewModel.mCurrentTabModel = tab
        // A null tab stores 0, which showTabs then treats as "no match" and falls back to the
        // first tab.
        lastTabId.set(tab?.tagid ?: 0)
        // Finds the attached page by the tag tabTag(position) gives it; if that page is not
        // attached yet, currentView becomes null and the binding below is skipped.
        pageAdapter.currentView = (homeHotViewPager)
            .findViewWithTag(pageAdapter.tabTag(position))
        pageAdapter.currentView?.let {
            it.reset()
            it.bindTagModel(tab)
        }
        requestData(false)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun requestData(isLoadMore: Boolean) {
        if (viewModel != null) {
            // Load-more calls (true) do nothing here; only a fresh load restarts auto-refresh and
            // requests all sections.
            if (homeHotViewPager != null && !isLoadMore) {
                val tab = viewModel.getTab(homeHotViewPager.currentItem)
                HomeHotAutoRefreshManager.stopAutoRefresh()
                HomeHotAutoRefreshManager.tabId = tab?.tagid ?: 0
                HomeHotAutoRefreshManager.startAutoRefresh(true)
                // The banner id is 0 when the sameBanner switch is 1 or there is no tab, otherwise
                // the tab's tagid. For example, with sameBanner 0 and tagid 7 this calls
                // getBanner(7).
                viewModel.getBanner(if (SwitchConfigManager.sameBanner == 1 || tab == null) 0 else tab.tagid)
                viewModel.getTabContent(tab?.tagid ?: 0, false)
                viewModel.getNoteTags()
                viewModel.getHomeRecommendPartner()
            }
        }
    }

    fun onParentResume(visible: Boolean) {
        IKLog.d("HomeHot/onParentResume $visible")
        // Called by the parent fragment; it resumes the current page's holders and restarts
        // auto-refresh only when tabs are loaded and the page is visible.
        if (pageAdapter.count > 0 && visible) {
            pageAdapter.currentView?.resumeHolders()
            HomeHotAutoRefreshManager.stopAutoRefresh()
            HomeHotAutoRefreshManager.startAutoRefresh(false)
        }
    }

    /**
     * Lets the hot page's pull-to-refresh start a refresh, or not.
     */
    fun setPullRefreshEnabled(enabled: Boolean) {
        homeHotPullRefreshView?.setPullRefreshEnable(enabled)
    }

    override fun onPause() {
        super.onPause()
        IKLog.d("HomeHot/onPause")
        pageAdapter.currentView?.stopHolders()
        HomeHotAutoRefreshManager.stopAutoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IKLog.d("HomeHot/onDestroyView")
        pageAdapter.currentView?.reset()
        HomeHotAutoRefreshManager.onDestroy()
        HomeSkinManager.removeCallback(skinListener)
        dismissLoading()
    }

    private fun showTabs(tabs: List<HomeRecommendTagModel>) {
        // Tabs are set before the adapter is attached so the pager sees the full count, and the
        // tab layout is bound to the pager before the listener is registered.
        pageAdapter.tabs = tabs
        homeHotViewPager.adapter = pageAdapter
        homeHotTabLayout.setViewPager(homeHotViewPager)
        homeHotTabLayout.setOnPageChangeListener(this)
        // restore the tab that was selected last time
        val lastId = lastTabId.get()
        var index = 0
        // The last tab whose tagid matches wins, and with no match index stays 0. With tagids [3,
        // 8, 5] and a stored 8, index becomes 1; with a stored 9 it stays 0.
        tabs.forEachIndexed { i, model ->
            if (model.tagid == lastId) {
                index = i
            }
        }
        // Index 0 calls onPageSelected directly; any other index moves the pager and leaves the
        // selection callback to the tab layout.
        if (index == 0) {
            onPageSelected(0)
        } else {
            homeHotViewPager.currentItem = index
        }
    }

    private fun showBanners(banners: List<HomeBannerItemModel>?) {
        dismissLoading()
        homeHotPullRefreshView.stopRefresh()
        pageAdapter.currentView?.updateBanners(banners)
    }

    private fun showLiveList(liveList: List<LiveModel>?) {
        dismissLoading()
        homeHotPullRefreshView.stopRefresh()
        // A null list becomes an empty one, and the flag is true only when the view model's
        // current page is past the first.
        pageAdapter.currentView?.updateList(liveList?.toMutableList()
                ?: arrayListOf(), viewModel.mCurrentPage > 1)
        // After page 1 arrives while the user can see the page, auto-refresh is restarted with the
        // true argument.
        if (viewModel.mCurrentPage == 1 && visibleToUser) {
            HomeHotAutoRefreshManager.stopAutoRefresh()
            HomeHotAutoRefreshManager.startAutoRefresh(true)
        }
    }

    private fun dismissLoadingState() {
        homeHotPullRefreshView.stopRefresh()
        if (visibleToUser) {
            pageAdapter.currentView?.refreshNotes()
        }
    }

    private fun showNote(note: HomeNotesContentModel) {
        // Failures while updating notes are logged and swallowed, so a bad note payload does not
        // end the observer.
        try {
            pageAdapter.currentView?.updateNotes(note)
        } catch (e: Exception) {
            IKLog.d("HomeHot/note/onGetNoteContent error: ${e.message}")
        }
    }

    private fun showBroadcast(broadcast: HomeHotBroadcastModel?) {
        // A null broadcast leaves the rank section as it was.
        broadcast ?: return
        pageAdapter.currentView?.updateRank(broadcast)
    }

    private fun showPartners(partnerList: List<HomeRecommendPartnerModel>) {
        // An empty partner list leaves the partners already shown unchanged.
        if (partnerList.isNotEmpty()) {
            pageAdapter.currentView?.updatePartners(partnerList)
        }
    }

    private fun setLoadMoreEnabled(enable: Boolean) {
        pageAdapter.currentView?.setFooterVisible(enable)
    }

    private fun setPullEnabled(enable: Boolean) {
        IKLog.d("HomeHot/enablePullToRefresh $enable")
        homeHotPullRefreshView.setPullRefreshEnable(enable)
    }

    private fun setTabsVisible(show: Boolean) {
        IKLog.d("HomeHot/showOrHideTabs $show")
        homeHotTabLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun applySkin(data: HomeSkinModel.HomeSkinData?) {
        // A skin with label colours builds a left-to-right gradient, and if no gradient can be
        // made the current background stays. A null skin restores the default drawable, and
        // context!! throws if the fragment is detached.
        if (data != null) {
            val drawableBg = HomeSkinManager.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                data.label_colors)
            if (drawableBg != null) {
                homeHotTabLayout.setTabSelectedBackground(drawableBg)
                homeHotTabLayout.notifyDataSetChanged()
            }
        } else {
            homeHotTabLayout.setTabSelectedBackground(ContextCompat.getDrawable(context!!, R.drawable
                .shape_home_hot_tab_selected))
        }
    }

    fun onEventMainThread(event: NetworkStateEvent) {
        // Refetches tabs only when the network reports OK and no tabs have been loaded yet, so a
        // connectivity change does not reload a page that already has tabs.
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK
                && ListUtils.isEmpty(viewModel?.tabList?.value)) {
            viewModel?.getTabList()
        }
    }
}
