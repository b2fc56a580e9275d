/*
 * Shows a test screen that displays a device identifier, copies it to the clipboard on tap, and
 * opens TestAdapterActivity from another entry. onCreate sets the activity_test layout before
 * calling initViews, so the synthetic view references that initViews wires up resolve against that
 * layout.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galleza.common.ui.app.IkCompatActivity
import com.galleza.lovepiggy.ImmersiveOptions
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.setProvider
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.android.synthetic.main.activity_test.*

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
class TestActivity : IkCompatActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TestActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        initViews()
    }

    private fun initViews() {
        titleBar?.let { it.setTitle("测试") }
        titleBar?.let {
            it.setOnClick(object : GlobalTitleBar.OnBackClickListener {
                override fun onBackClick() {
                    finish()
                }
            })
        }
        tvDeviceId.text = deviceId()
        tvTestAdapter.setOnClickListener { TestAdapterActivity.start(this@TestActivity) }
        tvDeviceId?.let {
            it.setOnClickListener {
                try {
                    // Any throwable from the copy is caught and logged, so a failed copy does not
                    // crash the screen.
                    CommonUiUtils.copyIdToClipboard(this@TestActivity, deviceId(), true)
                } catch (ex: Throwable) {
                    IKLog.e(ex, "")
                }
            }
        }
    }

    // Takes the value from the first setProvider call and, when setProvider.cancel returns true
    // for it, uses the result of cancelAll instead; it is recomputed on every call, including each
    // tap.
    private fun deviceId(): String {
        var deviceId = setProvider.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`()
        if (setProvider.cancel(deviceId)) deviceId = setProvider.cancelAll()

        return deviceId
    }
}
