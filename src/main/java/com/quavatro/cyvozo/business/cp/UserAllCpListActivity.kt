/*
 * Shows every CP of the user whose id arrives in the KEY_USER_ID extra as a paged list. initData
 * gives that id to UserAllCpViewModel and asks for the first page, and the cpListModel and
 * removeUserId LiveData then feed results into the lateinit adapter, which initView must already
 * have set. Tapping an entry opens that user's home page. On one's own list it instead opens a
 * dialog that can drop the relation, after which the activity reports RESULT_OK to its caller.
 */
package com.quavatro.cyvozo.business.cp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.PageConfig
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.ui.adapter.UserAllCpListAdapter
import com.quavatro.cyvozo.business.cp.ui.dialog.ClickCpAvatarDialog
import com.quavatro.cyvozo.business.cp.viewmodel.UserAllCpViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.activity_user_all_cp.*

@PageConfig(immersive = true, lightStatusBar = true, fitsSystemWindows = true)
class UserAllCpListActivity : BaseSwipeBackViewModelActivity<UserAllCpViewModel>() {
    // Set only in initView; handleCpList and removeUser both use it, so neither may run before
    // initView.
    private lateinit var adapter: UserAllCpListAdapter
    override fun getViewModelClass(): Class<UserAllCpViewModel> {
        return UserAllCpViewModel::class.java
    }

    override fun initView() {
        super.initView()
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = UserAllCpListAdapter()
        recyclerView.adapter = adapter
        adapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Called by the adapter's load-more hook and passes true, while the first request
                // in initData passes false.
                viewModel.getAllCp(true)
            }
        })
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<CpUserInfo> {
            override fun onItemClick(
                view: View,
                v: CpUserInfo,
                i: Int,
            ) {
                onUserClick(v)
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.cpListModel.observe(this, Observer { value ->
            handleCpList(value)
        })
        viewModel.removeUserId.observe(this, Observer { value ->
            removeUser(value)
        })
    }

    override fun initData() {
        super.initData()
        // A null intent or a missing extra gives 0, which is treated as invalid, as is any
        // negative id.
        val uid = intent?.getIntExtra("KEY_USER_ID", 0) ?: 0
        if (uid <= 0) {
            IKLog.d("UserAllCpListActivity finish because uid is 0")
            finish()
        }
        viewModel.targetUid = uid
        viewModel.getAllCp(false)
    }

    private fun handleCpList(model: UserCpListModel?) {
        model ?: return
        // A null model or an empty list returns before setHasMore, so the adapter keeps its
        // previous has-more state.
        if (CollectionUtils.isEmpty(model.list)) {
            return
        }
        // Page 0 replaces the shown rows and any later page appends to them, so a reload of the
        // first page does not stack duplicates.
        if (viewModel.page == 0) {
            adapter.setData(model.list)
        } else {
            adapter.addData(model.list)
        }
        // hasMore is an int flag: only 1 enables more loading, and 0 or any other value disables
        // it.
        adapter.setHasMore(this, model.hasMore == 1)
    }

    private fun onUserClick(info: CpUserInfo) {
        val target = viewModel.targetUid
        val uid = UserManager.getInstance().getUid()
        // 不是自己的 CP 列表时直接进入对方主页
        if (target != uid) {
            OtherUserHomeActivity.start(this, info.user.uid, false, "")
            return
        }
        // The dialog gets the tapped CP's info and hands a uid back through uidCallback, which
        // asks the view model to drop that relation.
        val dialog = ClickCpAvatarDialog(this, info)
        dialog.uidCallback = {
            viewModel.dropCpRelation(it)
        }
        dialog.show()
    }

    private fun removeUser(userId: Int) {
        // Marks the result so the screen that launched this one for a result can tell the list
        // changed; rows are removed by matching uid.
        setResult(Activity.RESULT_OK)
        adapter.removeByUid(userId)
    }

    companion object {
        fun start(context: Context, uid: Int, requestCode: Int) {
            val intent = Intent(context, UserAllCpListActivity::class.java)
            intent.putExtra("KEY_USER_ID", uid)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_all_cp
    }
}
