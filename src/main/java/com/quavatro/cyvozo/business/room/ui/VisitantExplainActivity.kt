/*
 * Shows a swipe-back page listing room privileges. On create the base class first runs initView,
 * which swaps in this page's layout and attaches the adapter to the list. Then observeViewModel
 * subscribes to the shared privileges data and asks the view model to fetch it, so each result
 * fills the already attached adapter.
 */
package com.quavatro.cyvozo.business.room.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.ui.adapter.VisitantExplainAdapter
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import kotlinx.android.synthetic.main.activity_visitant_explain.*

/**
 * 游客权益
 */
class VisitantExplainActivity : OnePageSwipebackActivity() {
    // Lazy, so the view model is first created in observeViewModel, after super.onCreate has run.
    private val viewModel by lazy { ViewModelProviders.of(this).get(RoomVipViewModel::class.java) }
    private val adapter = VisitantExplainAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    // Called from the base onCreate, which sets its container layout first; this page replaces it.
    override fun initView() {
        setContentView(R.layout.activity_visitant_explain)
        toolbar.setNavigationOnClickListener { finish() }
        rvExplain.layoutManager = SafeLinearLayoutManager(this)
        rvExplain.adapter = adapter
    }

    private fun observeViewModel() {
        // The observer is registered before the fetch starts, so the first result reaches the
        // adapter.
        viewModel.privileges.observe(this, Observer {
            // A null value is skipped. Otherwise the adapter gets its own copy of the list.
            it?.let { list -> adapter.setData(list.toList()) }
        })
        viewModel.fetchPrivileges()
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VisitantExplainActivity::class.java))
        }
    }
}
