/*
 * Shows room admin lists as pages of a ViewPager with a tab strip: one page for normal admins and,
 * when RoomManager.isCreator() is true, a second page for super admins. When onPageHide runs, it
 * inflates the layout, binds the adapter to vpAdmin and vpTabs, and registers listeners with
 * AdminManagerImpl under keys 0 and 1. onDetachedFromWindow removes those listeners with the same
 * keys. Each listener rewrites its own tab title with the current list size, so a tab's index must
 * equal its holder key.
 */
package com.quavatro.cyvozo.business.room.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galleza.lovepiggy.AdminStore
import com.galleza.lovepiggy.ResHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import kotlinx.android.synthetic.main.dialog_admin_type.view.*

class AdminViewPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CyvoZoBaseView(context, attrs, defStyle) {

    // Built during construction, so its pages exist before onPageHide binds it. isCreator is read
    // both here and for superAdminListener, and the two reads must agree, because updateTitle(1,
    // …) on a single-title list would index past its end.
    private val pagerAdapter = AdminPagerAdapter(context)

    private val allAdminListener = object : AdminStore.Listener {
        override fun onChanged() {
            // Index 0 is the normal admin tab, and the count is the size of getManagers() at the
            // moment of the notification.
            pagerAdapter.updateTitle(0, AdminManagerImpl.getInstance().getManagers().size)
        }
    }

    // Only the room creator gets the super admin page
    private val superAdminListener = if (RoomManager.isCreator()) {
        object : AdminStore.Listener {
            override fun onChanged() {
                pagerAdapter.updateTitle(1, AdminManagerImpl.getInstance().getSuperManagers().size)
            }
        }
    } else null

    override fun onPageHide() {
        super.onPageHide()
        // vpAdmin and vpTabs exist only after this layout is set, so setupPager must come after
        // this call.
        setContentView(R.layout.dialog_admin_type)
        setupPager()
        AdminManagerImpl.getInstance().addHolder(0, allAdminListener)
        // superAdminListener is null for non-creators, so only key 0 is registered for them.
        superAdminListener?.let {
            AdminManagerImpl.getInstance().addHolder(1, it)
        }
    }

    private fun setupPager() {
        vpAdmin.adapter = pagerAdapter
        vpTabs.setViewPager(vpAdmin)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The same listener instances that were registered are removed, under the same keys.
        AdminManagerImpl.getInstance().removeHolder(0, allAdminListener)
        superAdminListener?.let {
            AdminManagerImpl.getInstance().removeHolder(1, it)
        }
    }

    private inner class AdminPagerAdapter(context: Context) : PagerAdapter() {
        /**
         * Each page view is created once and reused: instantiateItem adds that same instance, and
         * isViewFromObject matches a page against it by equality.
         */
        private val views: ArrayList<AdminsView> = arrayListOf(AdminsView(context))
        private val titles = mutableListOf(ResHelper.getString(R.string.normal_admin))

        init {
            if (RoomManager.isCreator()) {
                titles.add(ResHelper.getString(R.string.super_admin))
                // This becomes position 1 in both lists, matching holder key 1 and updateTitle
                // type 1.
                views.add(AdminsView(context, type = 1))
            }
        }

        override fun isViewFromObject(view: View, o: Any): Boolean = view == o

        override fun getCount(): Int = views.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(views[position])
        }

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        fun updateTitle(type: Int, count: Int) {
            // Any type other than 0 uses the super admin string; for example, updateTitle(1, 3)
            // formats super_admin_contain_number with 3 into titles[1].
            titles[type] = ResHelper.formatString(if (type == 0) R.string.normal_admin_contain_number else R.string.super_admin_contain_number, count)
            // The tab strip is rebound after each title change, because titles are exposed only
            // through getPageTitle.
            vpTabs.setViewPager(vpAdmin)
        }
    }
}
