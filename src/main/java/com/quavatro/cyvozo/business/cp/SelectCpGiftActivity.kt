/*
 * Screen where the user picks a gift for another user and sends it, shown as a two-column grid
 * with a header. The target user's id and name come in through the intent and are handed to
 * SelectCpGiftViewModel, which loads the gift list, tracks the selection and sends the gift. Each
 * of the view model's LiveData streams is observed here and drives one UI update: the grid
 * contents, a redraw on selection, the send result and a loading dialog. onCreate builds the views
 * before observing, so the adapter and header exist before the first list arrives.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.RepeatClickGuard
import com.galleza.lovepiggy.AppCompatButton
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.CollectionHelpers
import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.DisplayUnits
import com.galleza.lovepiggy.ServiceDirectory
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.business.cp.ui.adapter.CpGiftListAdapter
import com.quavatro.cyvozo.business.cp.viewmodel.SelectCpGiftViewModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.logger.IKLog

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
class SelectCpGiftActivity : OnePageSwipebackActivity() {

    lateinit var adapter: CpGiftListAdapter
    private var titleView: TextView? = null
    var uid: Int = 0

    private var loadingDialog: InkeLoadingDialog? = null

    private val viewModel: SelectCpGiftViewModel by lazy {
        ViewModelProviders.of(this).get(SelectCpGiftViewModel::class.java)
    }

    companion object {
        /**
         * The intent carries no target class, so the caller must set it; the extra keys must match
         * the ones initView reads.
         */
        fun newIntent(userId: Int, cpName: String): Intent {
            return Intent().apply {
                putExtra("KEY_USER_ID", userId)
                putExtra("cp_name", cpName)
            }
        }
    }

    override fun initView() {
        // A missing intent or extra gives 0, which the check below treats as invalid.
        uid = intent?.getIntExtra("KEY_USER_ID", 0) ?: 0

        if (uid <= 0) {
            IKLog.d("uid is not available!")
            finish()
        }
        viewModel.targetUid = uid
        viewModel.tidNick = intent.getStringExtra("cp_name")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_cp_gift)

        initViews()
        observeViewModel()
        viewModel.loadGiftList()
    }

    private fun initViews() {
        val toolbar: Toolbar =
            findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        val recyclerView: RecyclerView =
            this.findViewById(R.id.recyclerView)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val screenWidth = DisplayUnits.getScreenWidth(this@SelectCpGiftActivity)
            private val columnGap =
                (DisplayUnits.dpToPx(this@SelectCpGiftActivity, 13.5f))
            // Splits the width left over after the column gap and 310 dp of content between the
            // two sides. For example, at 3 px per dp on a 1080 px screen the gap is about 40 px,
            // so the offset is (1080 - 40 - 930) / 2 = 55 px.
            private val sideOffset =
                (this.screenWidth - this.columnGap - (DisplayUnits.dpToPx(this@SelectCpGiftActivity, 310f)))
                    .div(2)
            private val rowGap =
                DisplayUnits.dpToPx(this@SelectCpGiftActivity, 14f)


            override fun getItemOffsets(
                outRect: Rect,
                view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // position 0 is the header view
                val position = parent.getChildLayoutPosition(view) - 1
                if (position < 0) return
                // Indexes 0 and 1 form the first row, which sits directly under the header with no
                // gap.
                if (position >= 2) {
                    outRect.top = rowGap
                } else {
                    outRect.top = 0
                }
                // Even indexes are in the left column and get the side inset; odd ones get only
                // the column gap.
                if (position % 2 == 0) {
                    outRect.left = sideOffset
                } else {
                    outRect.left = columnGap
                }
            }
        })
        // The span count of 2 must match the % 2 column test in the decoration above.
        recyclerView.layoutManager = SafeGridLayoutManager(this, 2)
        adapter = CpGiftListAdapter()
        recyclerView.adapter = adapter
        val headView = layoutInflater.inflate(R.layout.header_cp_gift_list, null)
        titleView = headView.findViewById(R.id.tipsTopTitle)
        adapter.addHeaderView(headView)

        val tvSendInvite: TextView = findViewById(R.id.tvSendInvite)
        tvSendInvite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps that come too quickly after the last one are dropped, so one tap cannot
                // send twice.
                if (!RepeatClickGuard.isFastClick(view)) {
                    viewModel.sendGift()
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.giftEntity.observe(this, Observer {
            updateGifts(it)
        })
        // The selected id is not used; every item is rebound so that each can redraw its own
        // selected state.
        viewModel.selectedGiftId.observe(this, Observer {
            refreshAdapter(it)
        })
        viewModel.sendDone.observe(this, Observer {
            onInviteResult(it)
        })
        viewModel.loading.observe(this, Observer {
            updateLoading(it)
        })
    }

    private fun updateGifts(data: CpGiftEntity) {
        // For an empty list only the empty view changes; the title, description and earlier
        // adapter data stay as they were.
        if (CollectionHelpers.isEmpty(data.gifts)) {
            findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
            return
        } else {
            findViewById<LinearLayout>(R.id.emptyView).visibility =
                View.GONE
        }
        titleView?.text = data.title
        findViewById<TextView>(R.id.tipsBottom).text = data.desc
        // The list has already been checked to be non-empty on this path.
        adapter.setData(data.gifts!!)
    }

    private fun refreshAdapter(uid: Int) {
        adapter.notifyDataSetChanged()
    }

    private fun onInviteResult(success: Boolean) {
        if (success) {
            val account = CurrentAccount.getInstance()
            // Opens the home page of the current account, not the target user's.
            OtherUserHomeActivity.start(
                this,
                account.getUid(), false, "invite_cp_cuccess", Intent.FLAG_ACTIVITY_CLEAR_TOP
            ) // 发送后清除home之上的页面
        } else {
            // Every false result goes here with the same fixed "cp_gift" and "no_money" tags,
            // whatever the cause.
            ServiceDirectory.get(AppCompatButton::class.java).cancel(
                this,
                "cp_gift",
                "no_money"
            )
        }
    }

    private fun updateLoading(show: Boolean?) {
        // The dialog is created on the first update and reused after that; a null value dismisses
        // it, like false.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(this, false)
        }
        if (show == true) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

}
