/*
 * Hosts three recall pages in a tabbed pager and passes Tencent share results to a listener that
 * shows toasts. initView fills the adapter's fragment list before attaching it to the pager, then
 * picks the starting tab from the intent extra that start writes. initData asks the view model for
 * the rule text that the tips dialog shows later. Results for two request codes go to the Tencent
 * SDK together with a ShareListener.
 */
package com.quavatro.cyvozo.user.recall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.galleza.lovepiggy.StatusBarStyler
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.ApplicationContextHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.user.recall.fragment.FriendRecallFragment
import com.quavatro.cyvozo.user.recall.fragment.RecallRewardFragment
import com.quavatro.cyvozo.user.recall.fragment.ReturnRewardFragment
import com.quavatro.cyvozo.user.recall.viewmodel.RecallViewModel
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import kotlinx.android.synthetic.main.activity_friend_recall.*

@ImmersiveOptions(darkStatusBar = true, translucentStatusBar = true)
class FriendRecallActivity : BaseSwipeBackViewModelActivity<RecallViewModel>() {

    // The adapter is built with an empty fragment list, so initView must add all three fragments
    // before the adapter is set on the pager.
    private val pagerAdapter = RecallPagerAdapter(supportFragmentManager)
    private val friendRecallFragment = FriendRecallFragment()
    private val recallRewardFragment = RecallRewardFragment()
    private val returnRewardFragment = ReturnRewardFragment()

    override fun getViewModelClass(): Class<RecallViewModel> {
        return RecallViewModel::class.java
    }

    override fun initView() {
        super.initView()
        pagerAdapter.fragments.add(friendRecallFragment)
        pagerAdapter.fragments.add(recallRewardFragment)
        pagerAdapter.fragments.add(returnRewardFragment)
        viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so
        // switching tabs does not rebuild fragments.
        viewPager.offscreenPageLimit = 2
        vpTabs.setViewPager(viewPager)
        // The margin is applied only when the toolbar's params are RelativeLayout params;
        // otherwise the cast gives null and the block is skipped. Reassigning the params makes the
        // toolbar lay out again with the new margin.
        val params = toolbar.layoutParams as? RelativeLayout.LayoutParams
        val statusBarHeight = StatusBarStyler.getStatusBarHeight(this as Context)
        params?.apply {
            topMargin = statusBarHeight
            toolbar.layoutParams = this
        }
        val index = intent.getIntExtra("VIEWPAGER_INDEX", 0)
        // An out-of-range extra falls back to the first tab: with three fragments, an index of 5
        // or -1 selects page 0.
        viewPager.currentItem = if (index in 0 until pagerAdapter.fragments.size) index else 0
        ivTips.setOnClickListener {
            // The rule text is read when the icon is tapped, so the dialog shows whatever the view
            // model holds at that moment.
            ConfirmDialogs.showOneButtonDialog(
                this,
                "说明",
                viewModel.mRecallRuleModel.value
            )
        }
    }

    override fun initData() {
        viewModel.getRecallRule()
    }

    override fun getLayoutId() = R.layout.activity_friend_recall

    companion object {
        @JvmStatic
        fun open(context: Context) {
            start(context)
        }

        fun start(context: Context, index: Int = 0) {
            context.startActivity(Intent(context, FriendRecallActivity::class.java).apply {
                putExtra("VIEWPAGER_INDEX", index)
            })
        }
    }

    private class RecallPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        val fragments = ArrayList<Fragment>(3)
        private var titles = listOf(
            ApplicationContextHolder.getResString(R.string.title_friend_recall),
            ApplicationContextHolder.getResString(R.string.title_free_gift),
            ApplicationContextHolder.getResString(R.string.title_recall_user_gift)
        )

        override fun getItem(position: Int) = fragments[position]

        /**
         * The page count comes from the three titles, not from fragments, so the two lists must
         * stay the same length and order.
         */
        override fun getCount() = titles.size
        override fun getPageTitle(position: Int) = titles[position]
    }

    private var uiListener: IUiListener = ShareListener()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two request codes go to the Tencent SDK. The data is first parsed into the
        // listener, and handleResultData runs only when the result is RESULT_OK.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, uiListener)
            }
        }
    }
}
