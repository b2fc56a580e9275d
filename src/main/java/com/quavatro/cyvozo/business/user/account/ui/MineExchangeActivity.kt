/*
 * Shows a two-column grid of exchangeable decorations under a header of lucky-point data, both fed
 * by MineExchangeViewModel. onCreate sets the layout, builds the list and header, subscribes to
 * the view model's three LiveData streams, then asks it to load resources and lucky points. The
 * observers push results into the adapter, the header and a loading dialog. The views must exist
 * before the observers are registered, because the observers write into adapter and headView when
 * data is delivered.
 */
package com.quavatro.cyvozo.business.user.account.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galleza.lovepiggy.PageConfig
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.user.account.ui.adapter.MineExchangeRecyclerAdapter
import com.quavatro.cyvozo.business.user.account.ui.view.MineExchangeHeadView
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import kotlinx.android.synthetic.main.activity_mine_score.*

@PageConfig(immersive = true, darkStatusBar = true, swipeBack = true)
class MineExchangeActivity : OnePageSwipebackActivity() {

    private lateinit var viewModel: MineExchangeViewModel

    // Created in setupRecyclerView; reading either lateinit before that throws.
    lateinit var headView: MineExchangeHeadView
    lateinit var adapter: MineExchangeRecyclerAdapter

    private var loadingDialog: InkeLoadingDialog? = null

    companion object {
        /**
         * Starts the page from any Context, passing no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineExchangeActivity::class.java))
        }
    }

    fun configStatusBar() {
    }

    // The base calls this from its onCreate; this page sets its own layout and views in onCreate
    // after that.
    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_score)
        // setupRecyclerView must run before setupViewModel, since the observers use adapter and
        // headView.
        setupRecyclerView()
        setupViewModel()
        // Both loads start once per creation of the activity, and their results arrive through the
        // observers registered just above.
        viewModel.loadResources()
        viewModel.loadLuckyPoint()
    }

    private fun setupRecyclerView() {
        toolbar.setNavigationOnClickListener { finish() }
        recyclerView.layoutManager = SafeGridLayoutManager(this, 2)
        adapter = MineExchangeRecyclerAdapter()
        recyclerView.adapter = adapter
        headView = MineExchangeHeadView(this)
        adapter.addHeaderView(headView)
    }

    private fun setupViewModel() {
        // Scoped to this activity, so row holders that ask for MineExchangeViewModel with the same
        // activity share this instance.
        viewModel = ViewModelProviders.of(this).get(MineExchangeViewModel::class.java)
        viewModel.exchangeResources.observe(this, androidx.lifecycle.Observer {
            updateList(it)
        })

        viewModel.luckyPoint.observe(this, androidx.lifecycle.Observer {
            updateHeader(it)
        })

        viewModel.loading.observe(this, Observer {
            showLoading(it)
        })
    }

    private fun updateList(model: ExchangeResourceModel?) {
        // A null model or null list returns early, leaving the adapter's current rows in place.
        adapter.setData(model?.decorateInfoList ?: return)
    }

    private fun updateHeader(model: MyLuckyPointModel?) {
        // Skips binding when the model or its data is null, so the header keeps its last values.
        if (model?.data == null) {
            return
        }
        headView.bindData(model)
    }

    private fun showLoading(show: Boolean?) {
        // The dialog is built on the first loading event and then reused; a null value is treated
        // as hide.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, false)
        }
        if (show == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }
}
