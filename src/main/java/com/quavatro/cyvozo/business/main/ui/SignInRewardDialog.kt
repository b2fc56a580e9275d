/*
 * Shows the reward earned on a given sign-in day, with a flash image spinning behind the reward
 * image. The day and reward text arrive in the arguments, while the dismiss listener is set on the
 * instance before show. The day picks one of seven icons and fills the day tip, and the reward
 * text goes into a partly coloured tip. Dismissal stops the endless rotation before notifying the
 * listener.
 */
package com.quavatro.cyvozo.business.main.ui

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import com.galleza.lovepiggy.ResUtils
import com.quavatro.cyvozo.R
import kotlinx.android.synthetic.main.dialog_sign_in_reward.*

class SignInRewardDialog : LeakDialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var animator: ValueAnimator? = null
    private val rewardIcons = intArrayOf(R.drawable.sign_in_reward1, R.drawable.sign_in_reward2, R.drawable.sign_in_reward3, R.drawable.sign_in_reward4, R.drawable.sign_in_reward5, R.drawable.sign_in_reward6, R.drawable.sign_in_reward7)

    companion object {
        fun show(position: Int, text: String, supportFragmentManager: FragmentManager, listener: DialogInterface.OnDismissListener) {
            val dialog = SignInRewardDialog()
            dialog.arguments = bundleOf("SIGN_IN_DAY" to position, "SIGN_IN_REWARD_STR" to text)
            dialog.setOnDismissListener(listener)
            dialog.show(supportFragmentManager, "signInReward")
        }
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sign_in_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Missing arguments fall back to day 0 and an empty reward text.
        val day = arguments?.getInt("SIGN_IN_DAY", 0) ?: 0
        val rewardStr = arguments?.getString("SIGN_IN_REWARD_STR", "") ?: ""
        // Day d uses index d - 1, so day 1 gets the first icon and day 7 the last. Days outside
        // 1..7, including the default 0, keep the layout's own image.
        if (day in 1..rewardIcons.size) {
            ivReward.setImageResource(rewardIcons[day - 1])
        }
        val tipStr = SpannableString(ResUtils.getString(R.string.sign_in_coin_num_tip, rewardStr))
        // The colour covers the formatted string from character 9 to its end. Because the start is
        // inclusive, text inserted at index 9 also takes the colour.
        tipStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F94")), 9, tipStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvCoinNumTip.text = tipStr
        tvDayNumTip.text = ResUtils.getString(R.string.sign_in_day_num_tip, day)

        // A linear sweep from 0 to 359 degrees every 4000 ms, restarted forever, turns the flash
        // about 90 degrees per second.
        animator = ValueAnimator.ofFloat(0F, 359F).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 4000
            interpolator = LinearInterpolator()

            addUpdateListener { animation ->
                val value = animation.animatedValue as? Float ?: 0F
                // This is a safe call because the synthetic view lookup can yield null if a frame
                // arrives after the view is gone.
                ivFlash?.setRotation(value)
            }
            start()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The infinite animator would keep running after dismissal, so it is cancelled and
        // released before the listener runs.
        animator?.also {
            it.cancel()
        }
        animator = null
        dismissListener?.onDismiss(dialog)
    }
}
