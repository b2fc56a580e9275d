/*
 * Supplies the home view pager with a given list of fragments and three tab titles read from
 * string resources.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.ResourceUtils.getString

class HomePageAdapter(fm: FragmentManager, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    val titles = arrayListOf(
        getString(R.string.home_tab_hot),
        getString(R.string.home_recommend_square),
        getString(R.string.home_tab_interaction)
    )

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The page count follows titles, not fragments, so fragments must hold at least three entries
     * or getItem fails for the missing positions.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
