/*
 * Shows a family's messages on two swipeable tabs, each a FamilyMessageFragment for the same
 * family but with a different type argument, 1 or 2. start puts the family id into the intent.
 * initView reads it back, using 0 when it is absent, builds the pager adapter with it and binds
 * the tab strip to the pager. The activity names no view model class of its own.
 */
package com.quavatro.cyvozo.business.family.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galleza.lovepiggy.ActivityLauncher
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.fragment.FamilyMessageFragment
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import kotlinx.android.synthetic.main.activity_family_message.*

class FamilyMessageActivity : BaseViewModelActivity<BaseViewModel>() {

    override fun getViewModelClass(): Class<BaseViewModel>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_message
    }

    override fun initView() {
        super.initView()
        val familyId = intent.getIntExtra(KEY_FAMILY_ID, 0)
        viewpager.adapter = FamilyMessagePagerAdapter(supportFragmentManager, familyId)
        // The adapter is assigned first so the tab strip has the pager's pages and titles when it
        // is bound.
        vpTabs.setViewPager(viewpager)
    }

    // With this behavior, only the visible page's fragment is resumed; the other page's fragment
    // goes no further than started.
    private inner class FamilyMessagePagerAdapter(manager: FragmentManager, private val familyId: Int) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles line up with fragments by index: position 0 pairs the first title with type 1,
         * and position 1 pairs the second title with type 2.
         */
        private val titles = listOf(getString(R.string.untreated), getString(R.string.has_proccess))
        /**
         * Both fragments are built once, when the adapter is built, so getItem hands back these
         * same instances for positions 0 and 1.
         */
        private val fragments = arrayOf(FamilyMessageFragment.newInstance(1, familyId), FamilyMessageFragment.newInstance(2, familyId))

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun observeData() {
        super.observeData()
    }

    companion object {
        private const val KEY_FAMILY_ID = "FAMILY_ID"
        fun start(context: Context, familyId: Int) {
            ActivityLauncher.start(context, Intent(context, FamilyMessageActivity::class.java).putExtra(KEY_FAMILY_ID, familyId))
        }
    }
}
