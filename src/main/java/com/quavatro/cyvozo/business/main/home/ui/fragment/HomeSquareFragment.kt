/*
 * Shows a one-page pager of notes under a tab strip whose selected-tab background follows the home
 * skin. initView registers the skin listener, builds the adapter, attaches it to the pager and
 * binds the tabs to that pager; onDestroyView removes the listener. Skin data reaches
 * applyHomeSkin through the callback, and visibility changes act on the page the pager currently
 * shows.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment

class HomeSquareFragment : BaseViewModelFragment<BaseViewModel>() {

    override fun getLayoutId(): Int = R.layout.layout_home_square

    override fun getViewModelClass(): Class<BaseViewModel>? = null

    private var pagerAdapter: HomeSquarePagerAdapter? = null

    private val skinListener = object : HomeSkinManager.SkinCallback {
        override fun onSkinLoaded(data: HomeSkinModel.HomeSkinData?) = applyHomeSkin(data)
    }

    override fun initView() {
        super.initView()
        // Registered here and removed in onDestroyView, so each view creation adds one callback
        // and each view teardown removes it.
        HomeSkinManager.addCallback(skinListener)
        pagerAdapter = HomeSquarePagerAdapter(
            childFragmentManager,
            arrayListOf(HomeNoteFragment())
        )
        val viewPager = requireView().findViewById<InkeViewPager>(R.id.homeSquareViewPager)
        viewPager.adapter = pagerAdapter

        val homeHotHeadTabs = requireView().findViewById<ViewPagerTabs>(R.id.homeSquareTabLayout)
        // Runs after the adapter is attached, so the tabs are bound to a pager that already has
        // its pages.
        homeHotHeadTabs.setViewPager(requireView().findViewById(R.id.homeSquareViewPager))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * applyHomeSkin
     */
    private fun applyHomeSkin(data: HomeSkinModel.HomeSkinData?) {
        // Null data puts back the default selected-tab drawable, while skin data with no usable
        // colors leaves the current background unchanged.
        if (data != null) {
            //顶部tab栏部分
            val drawable = HomeSkinManager.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, data.label_colors
            )
            // When createGradientDrawable returns null, nothing changes, so the tabs keep whatever
            // background they already had.
            if (drawable != null) {
                requireView().findViewById<ViewPagerTabs>(R.id.homeSquareTabLayout)
                    .setTabSelectedBackground(drawable)
                requireView().findViewById<ViewPagerTabs>(R.id.homeSquareTabLayout)
                    .notifyDataSetChanged()
            }
        } else {
            // context!! throws if the fragment is not attached when the callback runs.
            requireView().findViewById<ViewPagerTabs>(R.id.homeSquareTabLayout)
                .setTabSelectedBackground(
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.shape_home_hot_tab_selected
                    )
                )
        }
    }

    // true: refresh the current note page; false: pause the current page
    override fun dispatchVisibilityChanged(hidden: Boolean) {
        super.dispatchVisibilityChanged(hidden)
        if (hidden) {
            (pagerAdapter?.getItem(requireView().findViewById<InkeViewPager>(R.id.homeSquareViewPager).currentItem) as? HomeNoteFragment)?.refreshNotes()
        } else {
            // onPause is called directly on the adapter's fragment instance, outside the fragment
            // manager's own lifecycle calls.
            pagerAdapter?.getItem(requireView().findViewById<InkeViewPager>(R.id.homeSquareViewPager).currentItem)?.onPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HomeSkinManager.removeCallback(skinListener)
    }
}
