/*
 * Gives a pager a fixed list of fragments and matching titles by position. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the resumed state.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galleza.lovepiggy.ResourceHelper
import com.quavatro.cyvozo.R

class HomeSquarePagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentStatePagerAdapter(fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles are indexed by the same position as fragments, so both lists must have the same
     * length.
     */
    @JvmField
    val titles: ArrayList<String> = arrayListOf(ResourceHelper.getString(R.string.small_note))

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance, so callers that fetch a page get the same fragment every
        // time.
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
