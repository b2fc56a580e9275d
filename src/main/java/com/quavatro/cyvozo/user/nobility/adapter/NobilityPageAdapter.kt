/*
 * Turns a list of nobility tiers into ViewPager pages, one NobilityContentView per tier, titled by
 * the tier's nobilityName. Pages are built in instantiateItem, tagged by position and given the
 * shared footer listener, then reset and removed in destroyItem. models and mListener must be set
 * before the pager asks for pages, and a null models list gives zero pages.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.view.NobilityContentView

class NobilityPageAdapter : PagerAdapter() {

    var models: List<NobilityConfigItemModel>? = null
    var currentView: NobilityContentView? = null
    var mListener: NobilityContentView.OnFooterViewListener? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.getContext()
        val view = NobilityContentView(context, models?.get(position))
        view.tag = tabTag(position)
        view.setOnFooterViewListener(mListener)
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // currentView is filled only while it is null, so this method does not replace it on later
        // page changes.
        if (currentView == null) {
            currentView = obj as? NobilityContentView
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast expects the object made by instantiateItem, and resetAdapter runs on the page
        // before it leaves the container.
        val view = obj as NobilityContentView
        view.resetAdapter()
        container.removeView(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // object.
        return view == obj
    }

    override fun getCount(): Int {
        return models?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return models?.get(position)?.nobilityName
    }

    /**
     * Example: position 2 gives the tag nobility_tab_2.
     */
    fun tabTag(position: Int): String {
        return "nobility_tab_$position"
    }
}
