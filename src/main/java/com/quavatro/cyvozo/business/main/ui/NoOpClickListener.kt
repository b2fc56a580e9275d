/*
 * Provides one shared click listener whose onClick ignores every view it receives.
 */
package com.quavatro.cyvozo.business.main.ui

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
