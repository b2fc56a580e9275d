/*
 * Shows a recall reward list under a banner header, with a progress bar beside the list that
 * follows its scrolling and an invite button that hides while the list is dragged. initView builds
 * the adapter, the header views and the scroll listener, and it must run first because later
 * updates read headerView, giftHeadView and adapter. On each resume the fragment attaches its two
 * LiveData observers once and asks the view model for rewards. List results flow into
 * updateRewardList, which positions the bar and fills the adapter, the header count and the
 * diamond total. A tapped reward goes to obtainReward, and the position that comes back refreshes
 * that single row.
 */
package com.quavatro.cyvozo.user.recall.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.dpToPx
import com.galleza.lovepiggy.dpToPxF
import com.galleza.lovepiggy.DialogUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.quavatro.cyvozo.user.recall.adapter.RecallRewardAdapter
import com.quavatro.cyvozo.user.recall.model.RecallRewardListModel
import com.quavatro.cyvozo.user.recall.view.InviteRecallDialog
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallGiftHeadView
import com.quavatro.cyvozo.user.recall.view.RewardProgressBar
import com.quavatro.cyvozo.user.recall.viewmodel.RecallRewardViewModel

class RecallRewardFragment : BaseViewModelFragment<RecallRewardViewModel>() {
    private var adapter: RecallRewardAdapter? = null
    private var headerView: RecallCommonHeaderView? = null
    private var giftHeadView: RecallGiftHeadView? = null
    /**
     * Used both as the header's bottom margin and as the progress bar's extraTopLength, so the gap
     * under the header and the bar's top extension stay equal.
     */
    private var extraTopLength = 36.dpToPx()
    /**
     * Added to the offset in updateRewardList and also passed separately to updateTranslationY.
     */
    private val progressBarOffset = 70.dpToPx()
    /**
     * Both animator sets are built on first use and then reused on every later scroll state
     * change.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.fragment_recall_reward

    override fun getViewModelClass(): Class<RecallRewardViewModel> = RecallRewardViewModel::class.java

    override fun loadData() {}

    override fun initView() {
        super.initView()
        // Passes the tapped reward and its data position to the view model, and the answer returns
        // through mObtainReward.
        adapter = RecallRewardAdapter { info, position ->
            viewModel?.obtainReward(info, position)
        }
        headerView = RecallCommonHeaderView(requireContext()).apply {
            setBannerBg(R.drawable.recall_banner2)
        }
        giftHeadView = RecallGiftHeadView(requireContext()).apply {
            setViewType("RECALL_REWARD_TYPE")
        }
        // The gift view is nested inside the banner header before the header is added to the
        // adapter, so both scroll as one header row.
        headerView?.addSecondView(giftHeadView!!)
        adapter?.addHeaderView(headerView!!)
        // The margin is applied only when the header already has LinearLayout params; otherwise no
        // gap is set.
        headerView?.layoutParams?.let {
            if (it is LinearLayout.LayoutParams) {
                it.bottomMargin = extraTopLength
                headerView?.layoutParams = it
            }
        }
        val rvRecallReward = requireView().findViewById<RecyclerView>(R.id.rvRecallReward)
        rvRecallReward.adapter = adapter
        val rewardProgressBar = requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)
        // This 110dp must match the itemHeight used in updateRewardList, or the bar's segments
        // drift from the rows.
        rewardProgressBar.itemHeight = 110f.dpToPxF()
        rewardProgressBar.extraTopLength = extraTopLength.toFloat()
        rewardProgressBar.extraBottomLength = -28.dpToPx().toFloat()
        (rewardProgressBar.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The top margin equals the header's total height, so the bar begins below the header,
            // or at 0 if headerView is null.
            it.setMargins(20.dpToPx(), headerView?.getTotalHeight() ?: 0, 0, 0)
            rewardProgressBar.layoutParams = it
        }
        requireView().findViewById<TextView>(R.id.tvMyInvitation).setOnClickListener {
            context?.let {
                val dialog = InviteRecallDialog(it)
                DialogUtils.show(dialog)
            }
        }
        rvRecallReward.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar).apply {
                    // The bar sits outside the RecyclerView, so it is shifted by the opposite of
                    // each scroll delta. For example, scrolling 30px down moves it 30px up, and
                    // the shift builds up until onDestroyView resets it.
                    translationY -= dy
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging hides the button and idle shows it again, while settling does nothing,
                // so the button stays hidden through a fling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideInviteButton()
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showInviteButton()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel?.mRecallRewardListModel?.let {
            // The hasObservers check stops a duplicate observer from being added on every resume,
            // and each observer is tied to this fragment's lifecycle.
            if (!it.hasObservers()) {
                viewModel?.mRecallRewardListModel?.observe(this) { model ->
                    updateRewardList(model)
                }
            }
        }
        viewModel?.mObtainReward?.let {
            if (!it.hasObservers()) {
                viewModel?.mObtainReward?.observe(this) { position ->
                    notifyRewardChanged(position)
                }
            }
        }
        // Data is reloaded on every resume, not only the first time.
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel?.getRecallReward()
    }

    private fun updateRewardList(model: RecallRewardListModel?) {
        val rewardsInfo = model?.recallRewardsInfo
        val size = rewardsInfo?.size ?: 0
        val itemHeight = 110f.dpToPxF().toInt()
        val baseOffset = (headerView?.getTotalHeight() ?: 0)
        // For example, with a 600px header, three rows of 330px (110dp at 3x density) and a 210px
        // progressBarOffset, the offset is 600 + 990 + 210 = 1800.
        val offset = baseOffset + size * itemHeight + progressBarOffset
        val progressBar = requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvRecallReward)
        val layoutManager = recyclerView.layoutManager
        // If the layout manager is not a LinearLayoutManager, null is passed.
        progressBar.updateTranslationY(size, layoutManager as? LinearLayoutManager, offset, progressBarOffset)
        giftHeadView?.setNum(model?.socialValue ?: 0)
        // A null list becomes empty and a missing social value becomes 0, so the adapter is always
        // reset.
        adapter?.setRewards(rewardsInfo ?: emptyList(), model?.socialValue ?: 0)
        updateDiamonds(model?.diamonds ?: 0)
        // Update progress bar data
        val progressList = model?.recallRewardsInfo?.map { it.socialValue } ?: emptyList()
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar).setProgress(progressList, model?.socialValue ?: 0)
    }

    private fun notifyRewardChanged(position: Int) {
        // Positions outside the current data list, including negatives, are ignored.
        if (position >= 0 && position < (adapter?.getDataList()?.size ?: 0)) {
            // Adapter positions are shifted by one for the header view
            adapter?.notifyItemChanged(position + 1)
        }
    }

    private fun updateDiamonds(diamonds: Int) {
        val userModel = UserManager.getInstance().userModel
        val userHeadView = requireView().findViewById<UserHeadView>(R.id.userHead)
        userHeadView.setPortrait(userModel?.portrait,userModel?.head_frame_url, userModel?.head_frame_dy_url, userModel?.headFramePluginUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = userModel?.nick ?: ""
        // If the fragment has no context, tips is null.
        val tips = context?.getString(R.string.total_reward_diamond, diamonds)
        val spannableString = SpannableString(tips)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F94")), 9, spannableString.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvToTalDiamond).text = spannableString
    }

    private fun showInviteButton() {
        // Returns at once if a show is already playing, so repeated idle events do not restart it
        // from the start.
        if (showAnimator?.isRunning == true) return
        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            val myInvitationView = requireView().findViewById<ConstraintLayout>(R.id.clMyInvitation)
            // Slides up from 100dp below its resting place while fading in, taking 300ms.
            val translationY = ObjectAnimator.ofFloat(myInvitationView, "translationY", 100f.dpToPxF(), 0f)
            val alpha = ObjectAnimator.ofFloat(myInvitationView, "alpha", 0f, 1f)
            showAnimator?.playTogether(translationY, alpha)
            showAnimator?.duration = 300
        }
        showAnimator?.start()
    }

    private fun hideInviteButton() {
        if (hideAnimator?.isRunning == true) return
        if (hideAnimator == null) {
            val myInvitationView = requireView().findViewById<ConstraintLayout>(R.id.clMyInvitation)
            // This is the reverse of the show animation: the button drops 100dp while fading out.
            val translationY = ObjectAnimator.ofFloat(myInvitationView, "translationY", 0f, 100f.dpToPxF())
            val alpha = ObjectAnimator.ofFloat(myInvitationView, "alpha", 1f, 0f)
            hideAnimator = AnimatorSet().apply {
                playTogether(translationY, alpha)
            }
            hideAnimator?.duration = 300
        }
        hideAnimator?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the translation built up by the scroll listener, then removes the listeners so
        // they stop moving the bar.
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar).translationY = 0f
        requireView().findViewById<RecyclerView>(R.id.rvRecallReward)?.clearOnScrollListeners()
    }
}
