/*
 * Shows a grid of daily sign-in gift cells and lets the user claim today's reward. The gift list
 * model comes in through the fragment arguments and goes to the view model in updateGiftList. It
 * returns through the gifts LiveData, which fills the adapter and marks whether the reward was
 * already taken. A submit tap calls signIn, and the resulting signInMessage either opens
 * SignInRewardDialog for the signed day or closes everything. The caller's onDismissListener is
 * not tied to the fragment's own dismissal: each close path calls it directly or hands it on to
 * the reward dialog.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.DimenUtils
import com.galleza.lovepiggy.SignInStats
import com.galleza.lovepiggy.GetTime
import com.galleza.lovepiggy.PrefStore
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.UserInfoHolder
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInGiftModel
import com.quavatro.cyvozo.business.main.ui.adapter.SignInGiftAdapter
import com.quavatro.cyvozo.business.main.viewmodel.SignInGiftViewModel
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.dialog_sign_in_coin.*

class SignInCoinDialog : LeakDialogFragment() {
    private val _viewModel: SignInGiftViewModel by lazy {
        ViewModelProvider(this).get(SignInGiftViewModel::class.java)
    }
    private var signInAdapter: SignInGiftAdapter? = null

    private val spacingSmall = DimenUtils.dpToPx(3)
    private val spacingLarge = DimenUtils.dpToPx(6)
    private var giftList: List<SignInGiftModel>? = null

    companion object {
        // Returns true at most once per day for the current user and records today's date.
        @JvmStatic
        fun shouldShowToday(): Boolean {
            val today = GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong()
            // The key is per user, and the stored value is the yyyyMMdd date read as a Long, so a
            // later day always compares larger. The 0 default makes the first call for a user
            // return true.
            val timeOfLastShow = PrefStore.longPref(UserInfoHolder.get().userId.toString() + "ts_of_sign_in_dialog", 0L)
            if (today > timeOfLastShow.getLong()) {
                timeOfLastShow.setLong(today)
                return true
            }
            return false
        }

        fun show(model: SignInGiftListModel?, tag: FragmentManager, listener: DialogInterface.OnDismissListener?) {
            val dialog = SignInCoinDialog()
            dialog.arguments = bundleOf("SIGN_IN_GIFT_LIST_MODEL" to model)
            dialog.show(tag, "CoinSignIn")
            // The listener is only kept in the field; it runs when one of the close paths below
            // calls it.
            dialog.onDismissListener = listener
            SignInStats.reportShow()
        }
    }

    var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sign_in_coin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        initView()
        observeViewModel()
    }

    private fun initView() {
        signInAdapter = SignInGiftAdapter().also { rvSignInGift.adapter = it }
        // With 4 columns and cell 6 spanning two, seven cells fill exactly two rows: cells 0 to 3,
        // then cells 4, 5 and the wide cell 6.
        rvSignInGift.layoutManager = SafeGridLayoutManager(context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The cell at position 6 takes two columns.
                override fun getSpanSize(position: Int): Int {
                    return if (position == 6) 2 else 1
                }
            }
        }
        rvSignInGift.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets 3dp on both sides and 6dp above and below, so neighbouring cells
                // sit 6dp apart across and 12dp apart vertically.
                outRect.set(spacingSmall, spacingLarge, spacingSmall, spacingLarge)
            }
        })
        tvSubmit.isSelected = false
        tvSubmit.setOnClickListener {
            // The selected state mirrors isReceived from the gifts LiveData, so a tap after the
            // reward is taken only shows a toast and closes.
            if (tvSubmit.isSelected) {
                ToastUtils.show(R.string.sign_in_reward_already_get)
                dismiss()
                onDismissListener?.onDismiss(dialog)
                return@setOnClickListener
            }
            // Sign-in is only requested once a non-empty list has arrived, but the click is
            // reported either way.
            if (!giftList.isNullOrEmpty()) {
                _viewModel.signIn()
            }
            SignInStats.reportSubmitClick()
        }
        ivClose.setOnClickListener {
            dismiss()
            onDismissListener?.onDismiss(dialog)
        }
    }

    private fun observeViewModel() {
        _viewModel.signInMessage.observe(viewLifecycleOwner) { text ->
            if (text.isNullOrEmpty()) {
                // A null or empty message closes this dialog and notifies the caller without
                // showing a reward dialog.
                IKLog.d("mCoinTaskSignIn", "text.isEmpty")
                dismiss()
                onDismissListener?.onDismiss(dialog)
                return@observe
            }
            // 1-based day of the first cell in state 2
            val todayDay = giftList.takeIf { !it.isNullOrEmpty() }?.indexOfFirst { it.state == 2 } ?: -1
            // Example: if cells 0 and 1 are in other states and cell 2 is in state 2, the index is
            // 2 and the position is 3. With no such cell, or no list, the index is -1 and the
            // position is 0, which skips the reward dialog.
            val position = todayDay + 1
            val activity = activity
            if (position > 0 && activity != null) {
                // The caller's listener is wrapped so it fires when the reward dialog closes, not
                // when this one does.
                SignInRewardDialog.show(position, text, activity.supportFragmentManager, DialogInterface.OnDismissListener { onDismissListener?.onDismiss(it) })
            } else {
                onDismissListener?.onDismiss(dialog)
            }
            // This dialog closes in both branches, but only the branch without a reward dialog
            // notifies the caller here.
            dismiss()
        }
        _viewModel.gifts.observe(viewLifecycleOwner) { model ->
            giftList = model.cellList
            signInAdapter?.setData(model.cellList ?: listOf())
            tvSubmit.isSelected = model.isReceived
        }
        // This runs after both observers are registered, so the resulting gifts emission reaches
        // the adapter. A missing or wrongly typed argument is passed as null.
        _viewModel.updateGiftList(arguments?.get("SIGN_IN_GIFT_LIST_MODEL") as? SignInGiftListModel)
    }
}
