/*
 * Lists one kind of room admin in a RecyclerView, with an empty-state text and image shown when
 * the list is empty. On construction it inflates its layout, attaches an AdminAdapter, registers a
 * listener with AdminManagerImpl under its type key, and requests the current room's normal or
 * super admin list. Each change notification copies the matching list into the adapter. The
 * listener is removed on detach with the same key.
 */
package com.quavatro.cyvozo.business.room.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.AdminStore
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.adapter.AdminAdapter
import kotlinx.android.synthetic.main.view_admin_list.view.*

// type 0: normal admins, type 1: super admins
class AdminsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, private val type: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val listener = object : AdminStore.Listener {
        override fun onChanged() {
            refreshList()
        }
    }

    init {
        View.inflate(context, R.layout.view_admin_list, this)
        setupRecycler()

        // The listener is registered before the load call, so a notification raised by loading is
        // not missed.
        AdminManagerImpl.getInstance().addHolder(type, listener)
        // Any type other than 0 or 1 registers a listener but loads nothing.
        if (type == 0)
            AdminManagerImpl.getInstance().loadManagers(RoomManager.ins().currentLive.id)
        else if (type == 1)
            AdminManagerImpl.getInstance().loadSuperManagers(RoomManager.ins().currentLive.id)
    }

    // Assigned in setupRecycler during init, before the listener is registered, so refreshList
    // never sees it unset.
    private lateinit var adapter: AdminAdapter

    private fun setupRecycler() {
        rvAdmin.layoutManager = SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = AdminAdapter(context, type)
        rvAdmin.adapter = adapter
    }

    private fun refreshList() {
        // Any type other than 0 reads super admins here, although init loads them only for type 1.
        val arrayList = if (type == 0) AdminManagerImpl.getInstance().getManagers() else AdminManagerImpl.getInstance().getSuperManagers()
        adapter.setData(arrayList)
        // The empty state follows the same list passed to setData; for example, zero admins shows
        // both tvEmpty and ivEmpty.
        if (arrayList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            ivEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
            ivEmpty.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed under the same type key it was added with in init.
        AdminManagerImpl.getInstance().removeHolder(type, listener)
    }
}
