/*
 * Builds a reward screen in which a header (a banner plus a gift head view) is added as a header
 * view of the reward RecyclerView, and an overlaid progress bar is kept aligned with the list.
 * onResume subscribes once to the view model's reward LiveData and then calls loadData, which asks
 * the view model to fetch. Each emitted model goes through bindData, which passes the list size,
 * the diamond total and the per-item diamond values to the gift head view, the adapter and the
 * progress bar. Scrolling shifts the bar by each dy, and onDestroyView resets that offset and
 * removes the scroll listeners.
 */
package com.quavatro.cyvozo.user.recall.fragment

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.dpToPx
import com.galleza.lovepiggy.dpToPxF
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.user.recall.adapter.ReturnRewardAdapter
import com.quavatro.cyvozo.user.recall.model.ReturnRewardListModel
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallGiftHeadView
import com.quavatro.cyvozo.user.recall.viewmodel.ReturnRewardViewModel
import kotlinx.android.synthetic.main.fragment_return_reward.*

class ReturnRewardFragment : BaseViewModelFragment<ReturnRewardViewModel>() {

    // Created in initView; its total height sets the progress bar's top margin and is added to the
    // bar's span in bindData.
    private var headerView: RecallCommonHeaderView? = null
    private var adapter: ReturnRewardAdapter? = null
    private var giftHeadView: RecallGiftHeadView? = null

    override fun getViewModelClass() = ReturnRewardViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_return_reward

    override fun initView() {
        super.initView()
        adapter= ReturnRewardAdapter()
        headerView = RecallCommonHeaderView(context!!)
        headerView?.setBannerBg(R.drawable.recall_banner3)
        giftHeadView = RecallGiftHeadView(context!!)
        giftHeadView?.setViewType("RETURN_REWARD_TYPE")

        // A null gift head view returns from initView here, before the adapter, the list and the
        // progress bar are set up.
        headerView?.addSecondView(giftHeadView ?: return)
        adapter?.addHeaderView(headerView!!)
        // The bottom margin is set only when the params are LinearLayout.LayoutParams; assigning
        // them back makes the view use the changed margin.
        headerView?.layoutParams?.apply {
            if (this is LinearLayout.LayoutParams) {
                bottomMargin = 5.dpToPx()
                headerView?.layoutParams = this
            }
        }

        val recycleView = rvReturnReward
        recycleView.adapter = adapter

        rewardProgressBar.extraBottomLength = -28f.dpToPxF()
        // Same 110dp row height that bindData uses as imageHeight, so bar segments line up with
        // list rows.
        rewardProgressBar.itemHeight = 110f.dpToPxF()

        rewardProgressBar.layoutParams?.apply {
            if (this is FrameLayout.LayoutParams) {
                // Pushes the bar below the header: a 300px header gives a 300px top margin, or 0
                // if there is no header.
                setMargins(20.dpToPx(), headerView?.getTotalHeight() ?: 0, 0, 0)
                rewardProgressBar.layoutParams = this
            }
        }
        // The offset builds up across scroll events, for example dy values of 40 and then 30 move
        // the bar up by 70px in total.
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // keep the progress bar moving along with the list
                rewardProgressBar.translationY = rewardProgressBar.translationY - dy
            }
        })
    }

    override fun loadData() {
        super.loadData()
        viewModel?.getReturnReward()
    }

    override fun onResume() {
        super.onResume()
        // observe only once, onResume runs again on every return to the page
        viewModel?.mReturnRewardListModel?.takeIf { !it.hasObservers() }?.run {
            observe(this@ReturnRewardFragment, Observer { newReturnRewardList ->
                bindData(newReturnRewardList)
            })
        }
        // Runs on every resume, so the rewards are fetched again each time the page is shown.
        loadData()
    }

    private fun bindData(newReturnRewardList : ReturnRewardListModel?) {
        // A null model or null list counts as 0 items.
        val listCount = newReturnRewardList?.list?.size ?: 0
        val imageHeight = 110f.dpToPxF().toInt()
        val wishHeight = headerView?.getTotalHeight() ?: 0
        // Span example: 3 items at 220px each plus a 300px header gives 960.
        rewardProgressBar.updateTranslationY(listCount, rvReturnReward.layoutManager as? LinearLayoutManager, listCount * imageHeight + wishHeight)

        // With a null model the diamond count falls back to 0 and the list to an empty one.
        giftHeadView?.setNum(newReturnRewardList?.diamonds ?: 0)
        adapter?.setData(newReturnRewardList?.list ?: listOf(), newReturnRewardList?.diamonds ?:  0)
        rewardProgressBar.setProgress(newReturnRewardList?.list?.map { it.diamondValue } ?: listOf(), newReturnRewardList?.diamonds ?: 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the offset built up by scrolling so it does not carry over when the view is
        // recreated.
        rewardProgressBar?.translationY = 0f
        rvReturnReward?.clearOnScrollListeners()
    }
}
