/*
 * Turns each entry of a pushed warning message's "ms" array into a countdown dialog on the current
 * activity. Entries whose "from" is "logout" go through AlertCenter.showCountdown, which blocks
 * back and outside taps; once that dialog is dismissed, the session is logged out and login starts
 * with reason SESSION_EXPIRE. Other entries build a dialog with default cancel behaviour, posted
 * on AlertCenter's handler.
 */
package com.galleza.lovepiggy

import android.content.DialogInterface

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogCountDownOneButton
import com.quavatro.cyvozo.logger.IKLog

import org.json.JSONObject

object AlertMessageHandler : ConnMessageObserver {
    override fun onMessage(message: JSONObject) {
        IKLog.d("AlertMessageCenter get message $message")
        val ctx = ActivityStack.currentActivity() ?: return
        if (ctx.isFinishing) return

        val ms = message.optJSONArray("ms")

        for (i in 0 until ms.length()) {
            // "c" and "remaining_time" are required: getString and getInt throw JSONException when
            // either is absent, which also stops any later entries.
            val content = ms.getJSONObject(i).getString("c")
            val remainingTime = ms.getJSONObject(i).getInt("remaining_time")
            val from = if (ms.getJSONObject(i).has("from")) ms.getJSONObject(i).getString("from") else ""
            if (from == "logout") {
                AlertCenter.showCountdown(remainingTime, content, DialogInterface.OnDismissListener {
                    UserSession.getInstance().logout()
                    ServiceProvider.get(LoginService::class.java).startLogin(ctx, "SESSION_EXPIRE")
                })
            } else {
                AlertCenter.getHandler()?.post {
                    // ctx was captured before posting, so its state is checked again when the
                    // block runs.
                    if (ctx.isFinishing || ctx.isDestroyed) return@post
                    val dialog = InkeDialogCountDownOneButton(ctx).apply {
                        setCountDown(remainingTime)
                        setConfirmText("我知道了")
                        setContent(content)
                        setOnConfirmListener(ExpireConfirmListener)
                    }
                    dialog.show()
                }
            }
        }
    }
}
