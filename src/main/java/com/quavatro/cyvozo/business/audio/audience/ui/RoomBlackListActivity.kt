/*
 * Shows a two-tab pager of room blacklist fragments with a history mode. The activity keeps one
 * flag, isShowingHistory; each toggle builds a fresh ViewPagerAdapter from it, attaches it to the
 * pager and rebinds the tabs. The history icon only enters history mode, and back press leaves it
 * before closing.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.ApplicationContextHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
class RoomBlackListActivity : SwipeBackActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomBlackListActivity::class.java))
        }
    }

    private var isShowingHistory = false
    /**
     * Built during construction with the default, non-history flag; toggleHistory replaces the
     * adapter rather than changing this one.
     */
    private var pagerAdapter = ViewPagerAdapter(supportFragmentManager, isShowingHistory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_black)
        initViews()
        initData()
    }

    private fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<ViewPagerTabs>(R.id.vpTabs).setViewPager(findViewById(R.id.viewpager))
        // The guard makes the icon a one-way switch into history; leaving history is handled by
        // onBackPressed.
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener {
            if (!isShowingHistory) {
                toggleHistory()
            }
        }
    }

    override fun onBackPressed() {
        // In history mode, back restores the default lists instead of finishing, so a second press
        // is needed to close the activity.
        if (isShowingHistory) {
            toggleHistory()
        } else {
            super.onBackPressed()
        }
    }

    // Switches the pager between the current lists and their history.
    private fun toggleHistory() {
        isShowingHistory = !isShowingHistory
        // A new adapter is needed because an adapter's fragment set is fixed when it is
        // constructed.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager, isShowingHistory)
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<ViewPagerTabs>(R.id.vpTabs).resetSelection()
        findViewById<ViewPagerTabs>(R.id.vpTabs).setViewPager(findViewById(R.id.viewpager))
        // The icon is hidden in history mode, which matches the click guard in initViews.
        findViewById<ImageView>(R.id.ivHistory).visibility = if (!isShowingHistory) View.VISIBLE else View.GONE
    }

    private fun initData() {

    }

    class ViewPagerAdapter(
        fragmentManager: FragmentManager,
        showHistory: Boolean
    ) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles are looked up by page position, so their order must match the fragment arrays:
         * page 0 is kick and page 1 is chat ban.
         */
        private val titles = listOf(
            ApplicationContextHolder.getResString(R.string.room_black_kick_title),
            ApplicationContextHolder.getResString(R.string.room_black_forbid_chat_title)
        )

        /**
         * Built eagerly for every adapter, even one created in history mode.
         */
        private val defaultFragments = arrayOf(
            RoomBlackFragment.newInstance(0, false),
            RoomBlackFragment.newInstance(1, false)
        )

        /**
         * Lazy, so the history fragments are created only when showHistory is true.
         */
        private val historyFragments by lazy {
            arrayOf(
                RoomBlackFragment.newInstance(0, true),
                RoomBlackFragment.newInstance(1, true)
            )
        }

        /**
         * Chosen once here; getItem and getCount read only this array, so both modes show two
         * pages.
         */
        private var fragments =
            if (showHistory)
                historyFragments
            else
                defaultFragments


        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

}
