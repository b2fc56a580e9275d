/*
 * Wraps an activity's whole window content in a FullSwipeBackLayout so that a swipe gesture closes
 * the screen. initView runs the base setup first and then initSwipeBack. That method moves the
 * decor view's first child into the swipe layout, clears the window background and plays the
 * slide-in transition. When either swipe progress reaches 1, the activity finishes, and the
 * listener's later (0, 0) call replaces the slide-out transition that finish had set.
 */
package com.quavatro.cyvozo.common.widget.base.arch

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.galleza.lovepiggy.SwipeBackHelper
import com.quavatro.cyvozo.common.R
import com.quavatro.cyvozo.common.widget.base.FullSwipeBackLayout

abstract class BaseSwipeBackViewModelActivity<T : BaseViewModel> : BaseViewModelActivity<T>() {

    private var swipeBackLayout: FullSwipeBackLayout? = null

    override fun initView() {
        super.initView()
        initSwipeBack()
    }

    open fun initSwipeBack() {
        // Returns early once the layout is attached, so a repeated call doesn't wrap the content a
        // second time.
        if (swipeBackLayout?.parent != null) {
            return
        }
        swipeBackLayout = FullSwipeBackLayout(this)
        swipeBackLayout!!.addOnSwipeProgressChangedListener(object : FullSwipeBackLayout.OnSwipeProgressChangedListener {
            override fun onSwipeProgressChanged(progressX: Float, progressY: Float) {
                // A value of 1 or more on either axis counts as a finished swipe.
                if (progressX >= 1 || progressY >= 1) {
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        })
        SwipeBackHelper.attachSwipeBack(this)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 把 DecorView 的内容包进侧滑返回布局
        val decorView = window.decorView
        // Assumes the decor view is a ViewGroup whose first child is also a ViewGroup, or the cast
        // throws. The child must be removed before it is added, because a view that still has a
        // parent can't be added elsewhere.
        val decorChild = (decorView as ViewGroup).getChildAt(0) as ViewGroup
        decorView.removeView(decorChild)
        swipeBackLayout!!.addView(decorChild)
        decorView.addView(swipeBackLayout)
        slideInAnimation()
    }

    override fun finish() {
        super.finish()
        slideOutAnimation()
    }

    open fun slideInAnimation() {
        overridePendingTransition(R.anim.slide_right_in, 0)
    }

    open fun slideOutAnimation() {
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    fun setSwipeEnabled(enable: Boolean) {
        swipeBackLayout?.setSwipeGestureEnable(enable)
    }

}
