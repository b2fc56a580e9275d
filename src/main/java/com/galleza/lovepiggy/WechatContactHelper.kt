package com.galleza.lovepiggy

import android.content.Context
import android.content.Intent
import com.quavatro.cyvozo.R

/**
 * Lets the user reach the service account on WeChat: its number goes to the clipboard, and WeChat
 * opens when it is installed.
 */
object WechatContactHelper {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    fun contact(context: Context, wechatNum: String) {
        NetworkUtils.copyToClipboard(wechatNum)
        ToastUtils.show(context.getString(R.string.main_wechat_num_copied, wechatNum))
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
