/*
 * Shows three gift-rank pages (today, yesterday, week) in a ViewPager with a tab strip. Each page
 * is built from the live id, creator id and rank type passed in the arguments. When the user
 * changes page, the page being left gets updateVisibleHolders and the page entered requests its
 * contributor list. currentPage is shared between that listener and refreshCurrentPage, while
 * loadCurrentPage reads the pager's own current item. Create the fragment through newInstance so
 * that initView finds its arguments.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galleza.lovepiggy.ResourceHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_gift_type.*

class RoomGiftRankTypeFragment : BaseViewModelFragment<BaseViewModel>() {


    private var adapter: RankPagerAdapter? = null
    private var todayFragment: RoomGiftRankFragment? = null
    private var yesterdayFragment: RoomGiftRankFragment? = null
    private var weekFragment: RoomGiftRankFragment? = null

    // Index of the page last selected. It starts at 0 to match the pager's first page and changes
    // only in onPageSelected.
    private var currentPage = 0

    override fun getLayoutId() = R.layout.fragment_gift_type

    override fun getViewModelClass(): Class<BaseViewModel>? = null

    companion object {

        fun newInstance(liveId: String, liveCreatorId: Int, rankType: Int): RoomGiftRankTypeFragment {

            val fragment = RoomGiftRankTypeFragment()
            val params = Bundle().apply {
                putString("live_id", liveId)
                putInt("live_creator_id", liveCreatorId)
                putInt("rank_type", rankType)
            }
            fragment.arguments = params

            return fragment
        }

    }


    override fun initView() {

        // Rank type 0 picks the "love" keys and any other value picks "charm", so 1 gives
        // "today_charm".
        val rankType = arguments!!.getInt("rank_type")

        // A missing live id becomes an empty string instead of null.
        val liveId = arguments!!.getString("live_id") ?: ""
        val creatorId = arguments!!.getInt("live_creator_id")

        todayFragment = RoomGiftRankFragment.newInstance(liveId, creatorId, if (rankType == 0) "today_love" else "today_charm")
        yesterdayFragment = RoomGiftRankFragment.newInstance(liveId, creatorId, if (rankType == 0) "yesterday_love" else "yesterday_charm")
        weekFragment = RoomGiftRankFragment.newInstance(liveId, creatorId, if (rankType == 0) "week_love" else "week_charm")

        // The fragments go in today, yesterday, week order, which must match the order of titles
        // in the adapter.
        adapter = RankPagerAdapter(childFragmentManager).apply {
            fragments.add(todayFragment!!)
            fragments.add(yesterdayFragment!!)
            fragments.add(weekFragment!!)
        }

        vpGiftTimeType.adapter = adapter
        vpTabs.setViewPager(vpGiftTimeType)
        vpGiftTimeType.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                ((adapter?.fragments?.get(currentPage) as? RoomGiftRankFragment)?.updateVisibleHolders())
                // The old page is handled before currentPage is overwritten; swapping these steps
                // would call updateVisibleHolders on the new page instead of the one being left.
                currentPage = position
                ((adapter?.fragments?.get(position) as? RoomGiftRankFragment)?.requestContributorList(false))
            }

        })

        // Only rank type 0 loads the today page at start; with any other type the first page waits
        // for loadCurrentPage or a page change.
        if (rankType == 0) {
            todayFragment?.requestContributorList(false)
        }
    }

    fun loadCurrentPage() {
        // The null and range checks keep this from indexing past the three pages when the view or
        // adapter is not set up.
        if (vpGiftTimeType != null && vpGiftTimeType.currentItem >= 0 && vpGiftTimeType.currentItem < (adapter?.fragments?.size ?: 0))
            ((adapter?.fragments?.get(vpGiftTimeType.currentItem) as? RoomGiftRankFragment)?.requestContributorList(false))
    }

    fun refreshCurrentPage() {
        ((adapter?.fragments?.get(currentPage) as? RoomGiftRankFragment)?.updateVisibleHolders())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the page listener added in initView, so it no longer points at this fragment's
        // adapter and pages.
        vpGiftTimeType?.clearOnPageChangeListeners()
    }


    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other pages go no
    // further than started.
    private class RankPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        val fragments = ArrayList<Fragment>(3)

        private val titles: List<String> = listOf(
            ResourceHelper.getString(R.string.today_rank),
            ResourceHelper.getString(R.string.yesterday_rank),
            ResourceHelper.getString(R.string.week_rank)
        )

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * The count comes from titles, which has three entries, so fragments must also hold three
         * before the pager asks for items, or getItem throws IndexOutOfBoundsException.
         */
        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

    }
}
