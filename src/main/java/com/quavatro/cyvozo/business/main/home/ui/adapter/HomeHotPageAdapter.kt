/*
 * Supplies ViewPager pages, one HomeHotContentView per tab. Each page is created fresh when the
 * pager asks for it, takes its tag model from viewModel, and is reset when destroyed. When the
 * primary page changes, setPrimaryItem stops the previous page's holders.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeHotContentView
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel

class HomeHotPageAdapter : PagerAdapter() {
    var tabs: List<HomeRecommendTagModel>? = null
        set

    var currentView: HomeHotContentView? = null
    var viewModel: HomeHotViewModel? = null

    /**
     * The page count and titles come from tabs, but the page's tagModel comes from
     * viewModel.getTab. viewModel must therefore be set before pages are built.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val newContentView = HomeHotContentView(context, null, -1)
        newContentView.mHomeHotViewModel = viewModel
        newContentView.tagModel = viewModel?.getTab(position)
        newContentView.tag = tabTag(position)
        container.addView(newContentView)
        return newContentView
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The first primary page is simply stored. Later, a different page first stops the old
        // page's holders, so only the visible page keeps its holders running.
        if (currentView == null) {
            currentView = obj as? HomeHotContentView
        } else if (currentView != obj) {
            currentView?.stopHolders()
            currentView = obj as? HomeHotContentView
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as HomeHotContentView).apply {
            reset()
            container.removeView(this)
        }
    }

    fun tabTag(position: Int): String {
        // For example, position 2 gives "home_hot_tab_2".
        return "home_hot_tab_" + position
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // A null tabs list gives a count of 0, so the pager shows no pages.
        return tabs?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs?.get(position)?.tag_name
    }
}
