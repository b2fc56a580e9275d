/*
 * Shows a blocking screen that cannot be left with back. Its only exit is the close text, which
 * opens TeenagerSettingActivity for a result with the passed wechat number. It finishes once that
 * activity returns RESULT_OK.
 */
package com.quavatro.cyvozo.business.main.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.lovepiggy.PageConfig
import com.galleza.lovepiggy.StatusBarUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity

import kotlinx.android.synthetic.main.activity_fake_teenager.*

@PageConfig(translucentStatusBar = true)
class FakeTeenagerActivity : CyvoZoBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, wechatNum: String) {
            context.startActivity(
                Intent(
                    context,
                    FakeTeenagerActivity::class.java
                ).putExtra("wechat_num", wechatNum)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fake_teenager)

        // A missing extra becomes an empty string, so the value passed on is never null.
        val wechatNum = intent.getStringExtra("wechat_num") ?: ""
        (tvTitle.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The translucent status bar set by PageConfig lets content draw under it, so the
            // title is pushed down by the bar's height.
            topMargin = StatusBarUtils.getStatusBarHeight(this@FakeTeenagerActivity)
            tvTitle.layoutParams = this
        }
        // Request code 9527 must match the check in onActivityResult.
        tvClose.setOnClickListener { TeenagerSettingActivity.startForResult(this@FakeTeenagerActivity, 2, 9527, wechatNum) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves this screen open.
        if (requestCode == 9527 && resultCode == Activity.RESULT_OK)
            finish()
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {}
}
