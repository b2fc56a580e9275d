package com.quavatro.cyvozo.business.user.account.ui.view

import android.view.View

/**
 * Click listener that does nothing.
 */
object EmptyClickListener : View.OnClickListener {
    /**
     * Setting a listener makes the view clickable, so taps stop here.
     */
    override fun onClick(v: View?) {

    }
}
