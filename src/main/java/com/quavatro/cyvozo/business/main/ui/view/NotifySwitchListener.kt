/*
 * Saves a checkbox's checked state under the notify-switch key in the default pickle, committing
 * on every toggle.
 */
package com.quavatro.cyvozo.business.main.ui.view

import android.widget.CompoundButton
import com.quavatro.cyvozo.mechanism.config.Pickles

internal object NotifySwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isCheck: Boolean) {
        Pickles.getDefaultPickle()
                .put("NOTIFY_SWITCH__REMAIN_KEY", isCheck)
                .commit()
    }

}
