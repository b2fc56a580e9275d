/*
 * Implements the Tencent UI callback by showing a main-thread toast for cancel, success or error.
 */
package com.quavatro.cyvozo.user.recall

import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.quavatro.cyvozo.R
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class ShareListener internal constructor() : IUiListener {
    override fun onCancel() {
        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_cancel))
    }

    /**
     * The response object is ignored; any completion counts as success.
     */
    override fun onComplete(response: Any) {
        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_success))
    }

    override fun onError(e: UiError) {
        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.share_failure))
    }
}
