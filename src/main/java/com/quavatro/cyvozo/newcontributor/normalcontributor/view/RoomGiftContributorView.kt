/*
 * Hosts two gift ranking pages in a tabbed ViewPager, one fragment built with type 0 and one with
 * type 1, plus a help dialog. initDefault must run first: it inflates the layout, reads live_id
 * and creator_id from the view parameters and builds the pager. On a tab switch, the page being
 * left is refreshed and the newly selected one is loaded.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galleza.lovepiggy.ResourceUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity
import com.quavatro.cyvozo.newcontributor.normalcontributor.fragment.RoomGiftRankTypeFragment
import com.quavatro.cyvozo.newcontributor.widget.RankTipsDialog

class RoomGiftContributorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        CyvoZoBaseView(context, attrs, defStyle) {
    private var loveFragment: RoomGiftRankTypeFragment? = null
    private var fascFragment: RoomGiftRankTypeFragment? = null
    private var pagerAdapter: TabsAdapter? = null
    /**
     * Starts at 0 to match the pager's initial page. onPageSelected reads it to find the page
     * being left.
     */
    private var selectedIndex: Int = 0
    private var liveId: String? = null
    private var creatorId: Int? = 0
    private var rankTipsDialog: RankTipsDialog? = null

    fun initDefault() {
        setContentView(R.layout.room_gift_contributor_view)

        val bundle = getViewParam().extras
        liveId = bundle.getString("live_id")
        // A missing key leaves creatorId null so the current room's creator is used.
        creatorId = if (bundle.containsKey("creator_id")) bundle.getInt("creator_id") else null

        setupViewPager()

        findViewById<FrameLayout>(R.id.flTips).setOnClickListener {
            showRankTips()
        }
    }

    private fun setupViewPager() {
        // The Context must be a GiftNormalContributorActivity, since its fragment manager owns the
        // pages. Any other host throws ClassCastException here.
        pagerAdapter = TabsAdapter((context as GiftNormalContributorActivity).supportFragmentManager)
        // falls back to the current room when no live id / creator id was passed in
        loveFragment = RoomGiftRankTypeFragment.newInstance(
                liveId ?: RoomManager.ins().currentLive?.id ?: "",
                creatorId ?: (RoomManager.ins().currentLive?.creator?.id ?: 0),
                0)
        // Takes the same arguments as the first fragment except the type. When there are no
        // arguments and no current live, both fragments get an empty live id and creator id 0.
        fascFragment = RoomGiftRankTypeFragment.newInstance(
                liveId ?: RoomManager.ins().currentLive?.id ?: "",
                creatorId ?: (RoomManager.ins().currentLive?.creator?.id ?: 0),
                1)

        pagerAdapter?.let {
            it.fragments.add(loveFragment!!)
            it.fragments.add(fascFragment!!)
        }

        findViewById<ViewPager>(R.id.vpGiftType).adapter = pagerAdapter!!
        findViewById<ViewPagerTabs>(R.id.vpTabs).setViewPager(findViewById<ViewPager?>(R.id.vpGiftType))

        findViewById<ViewPager>(R.id.vpGiftType).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Example: moving from tab 0 to tab 1 calls refreshCurrentPage on fragment 0, then
            // loadCurrentPage on fragment 1. selectedIndex has to change between the two calls.
            override fun onPageSelected(position: Int) {
                (pagerAdapter!!.fragments[selectedIndex] as? RoomGiftRankTypeFragment)?.run {
                    this.refreshCurrentPage()
                }
                selectedIndex = position
                (pagerAdapter!!.fragments[position] as? RoomGiftRankTypeFragment)?.run {
                    this.loadCurrentPage()
                }
            }
        })
    }

    private fun showRankTips() {
        // Builds the dialog on the first tap and shows that same instance on later taps.
        rankTipsDialog?.show() ?: (context?.run {
            rankTipsDialog = RankTipsDialog(context)
            rankTipsDialog!!.show()
        })
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private class TabsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val fragments = ArrayList<Fragment>(2)

        override fun getItem(position: Int) = fragments[position]

        private val titles = listOf(
                ResourceUtils.getString(R.string.room_contributor_contributors_love),
                ResourceUtils.getString(R.string.room_contributor_contributors_fasc))

        /**
         * The count comes from titles, not fragments. So fragments must hold exactly two entries,
         * in title order, before the adapter is attached, or getItem goes out of bounds.
         */
        override fun getCount() = titles.size

        override fun getPageTitle(position: Int) = titles[position]
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the anonymous listener, which references this view and its adapter, so the pager
        // stops calling back into a detached view.
        findViewById<ViewPager?>(R.id.vpGiftType)?.clearOnPageChangeListeners()
    }
}
