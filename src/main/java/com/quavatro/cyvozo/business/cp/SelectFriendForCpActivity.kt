/*
 * Lists friends to pick for a CP room and reacts to the result of creating that room. onCreate
 * builds the list, subscribes to three LiveData streams on SelectFriendForCpViewModel and then
 * asks for the first page. Friend lists go to renderFriends, the room result goes to
 * handleCreateRoomResult, and the loading flag goes to updateLoading. Paging state lives in the
 * view model, and the activity reads it through loadingMore.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.FromEntityRegistry
import com.galleza.lovepiggy.LoginRouteService
import com.galleza.lovepiggy.AppResources
import com.galleza.lovepiggy.ServiceProvider
import com.galleza.lovepiggy.ToastUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.business.cp.ui.adapter.SelectFriendForCpAdapter
import com.quavatro.cyvozo.business.cp.viewmodel.SelectFriendForCpViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.mechanism.route.DMGT

class SelectFriendForCpActivity : OnePageSwipebackActivity() {

    companion object {
        /**
         * Adds no extras to the Intent, so the screen always opens on the first page of friends.
         */
        fun start(context: Context) {
            val intent = Intent(context, SelectFriendForCpActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The view model is resolved on first access and scoped to this activity, so it survives
     * configuration changes.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(SelectFriendForCpViewModel::class.java)
    }

    lateinit var adapter: SelectFriendForCpAdapter
    private var loadingDialog: InkeLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_friend_for_cp)

        // The adapter must exist before observers are attached, because an observer may fire at
        // once with a retained value and renderFriends touches the lateinit adapter.
        initViews()
        observeViewModel()

        // Called after the observers are registered, so the first result always reaches
        // renderFriends.
        viewModel.loadFriends()
    }

    override fun initView() {
    }

    private fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = SafeLinearLayoutManager(this)
        adapter = SelectFriendForCpAdapter()
        recyclerView.adapter = adapter
        // Scrolling to the end calls the same loadFriends, and the view model decides which page
        // to fetch.
        adapter.setOnLoadMoreListener {
            viewModel.loadFriends()
        }
    }

    private fun observeViewModel() {
        viewModel.friends.observe(this, Observer { list ->
            renderFriends(list)
        })

        viewModel.liveModel.observe(this, Observer { model ->
            handleCreateRoomResult(model)
        })

        viewModel.loading.observe(this, Observer { isLoading ->
            updateLoading(isLoading)
        })
    }

    /**
     * Three cases apply: an empty list stops paging, a non-empty list during load-more replaces
     * the adapter data, and any other non-empty list starts fresh.
     */
    private fun renderFriends(list: List<CpFriendResponse.CpFriend>) {
        if (list.isEmpty()) {
            // An empty first page shows the empty view, while an empty load-more page keeps the
            // rows already shown and only stops paging.
            findViewById<LinearLayout>(R.id.emptyView).visibility = if (!viewModel.loadingMore) View.VISIBLE else View.GONE
            adapter.setHasMore(this, false)
            return
        }

        if (viewModel.loadingMore) {
            // replaceData receives the whole list from the view model rather than one appended
            // page.
            adapter.replaceData(list)
        } else {
            // A fresh non-empty result turns paging back on, so a later load-more works again.
            adapter.setHasMore(this, true)
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
            adapter.setData(list)
        }
    }

    // 1100: phone not bound, 1101: real-name verification missing
    private fun handleCreateRoomResult(result: LiveModel) {
        // A code of 0 means success and opens the room, and 10001 shows the server message in a
        // one-button dialog.
        when (result.dm_error) {
            0 -> {
                DMGT.gotoRoom(this, result, FromEntityRegistry.my)
            }
            10001 -> {
                showErrorDialog(result.error_msg)
            }
            1100 -> {
                showBindPhoneDialog()
            }
            1101 -> {
                showRealNameDialog()
            }
            else -> {
                // Unknown codes show the server message as a toast, or the default failure string
                // when the message is empty.
                if (TextUtils.isEmpty(result.error_msg)) {
                    ToastUtil.showToast(R.string.live_createroom_failure)
                } else {
                    ToastUtil.showToastMessage(result.error_msg)
                }
            }
        }
    }

    private fun showErrorDialog(message: String) {
        DialogHelper.showOneButton(
            this,
            AppResources.getString(R.string.tip),
            message,
            AppResources.getString(R.string.known),
            InkeDialogOneButton.OnConfirmListener { it.dismiss() }
        )
    }

    private fun showBindPhoneDialog() {
        DialogHelper.showAlert(
            this,
            "提示",
            "绑定手机后才能开房间哦",
            "取消",
            "绑定",
            -1,
            resources.getColor(R.color.inke_color_1),
            object : InkeAlertDialog.OnButtonClickListener {
                override fun onLeftClick(dialog: InkeAlertDialog) {
                    dialog.dismiss()
                }

                override fun onRightClick(dialog: InkeAlertDialog) {
                    dialog.dismiss()
                    // The string passed with the phone login call tells the login route why it was
                    // opened.
                    ServiceProvider.getService(LoginRouteService::class.java).openPhoneLogin(this@SelectFriendForCpActivity, "CREATE_ROOM_PHONE_BIND")
                }
            }
        )
    }

    private fun showRealNameDialog() {
        DialogHelper.showAlert(
            this,
            "提示",
            "实名认证后才能开房间哦",
            "取消",
            "立即认证",
            -1,
            resources.getColor(R.color.inke_color_1),
            object : InkeAlertDialog.OnButtonClickListener {
                override fun onLeftClick(dialog: InkeAlertDialog) {
                    dialog.dismiss()
                }

                override fun onRightClick(dialog: InkeAlertDialog) {
                    dialog.dismiss()
                    DMGT.openRealNameCertificate(this@SelectFriendForCpActivity)
                }
            }
        )
    }

    private fun updateLoading(isLoading: Boolean?) {
        // Creates the dialog only once and reuses it for every later loading change.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, false)
        }

        // A null value counts as not loading, so it dismisses the dialog.
        if (isLoading == true) {
            loadingDialog?.showSafely()
        } else {
            loadingDialog?.dismissSafely()
        }
    }
}
