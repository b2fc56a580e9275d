/*
 * Shows countdown alert dialogs on the thread that called register, and subscribes
 * AlertMessageHandler to "s.warn" messages. register must run first: until then handler is null
 * and showCountdown does nothing. Each dialog attaches to the activity that is current when the
 * posted block runs.
 */
package com.galleza.lovepiggy

import android.content.DialogInterface
import android.os.Handler

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogCountDownOneButton
import com.quavatro.cyvozo.logger.IKLog

object AlertCenter {
    private var handler: Handler? = null
    fun register() {
        // Handler() binds to the calling thread's Looper, so register must be called on a thread
        // that has one, and every posted dialog runs there.
        handler = Handler()
        MessageSubscriber.subscribe("s.warn", "*", AlertMessageHandler)
    }

    fun getHandler(): Handler? = handler

    fun showCountdown(duration: Int, msg: String, dismissListener: DialogInterface.OnDismissListener?) {
        handler?.post {
            IKLog.d("alert countdown dialog:$msg")
            // The activity is looked up inside the posted block because it may have finished
            // between posting and running.
            val ctx = ActivityStack.currentActivity() ?: return@post
            if (ctx.isFinishing || ctx.isDestroyed) return@post
            InkeDialogCountDownOneButton(ctx).apply {
                setCountDown(duration)
                setConfirmText("我知道了")
                setContent(msg)
                // The back key and outside taps cannot close this dialog; ConfirmDismissListener
                // dismisses it, which fires dismissListener.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setOnConfirmListener(ConfirmDismissListener)
                setOnDismissListener(dismissListener)
                setOnKeyListener(KeyBlockListener)
                show()
            }
        }
    }
}
