/*
 * Shows a checkbox whose toggles are saved by NotifySwitchListener, and exposes isRemainOn to read
 * that saved key back. Both sides use the same key string, so changing it in one place breaks the
 * round trip.
 */
package com.quavatro.cyvozo.business.main.ui.view

import android.content.Context
import android.widget.CheckBox
import com.galleza.lovepiggy.GenericType
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.mechanism.config.Pickles

class OpenNotifySwitchView(context: Context) : CyvoZoBaseView(context) {

    init {

        this.setContentView(R.layout.view_open_notify_switch)
        this.findViewById<CheckBox>(R.id.checkbox)
                .setOnCheckedChangeListener(NotifySwitchListener)
    }

    companion object {

        /**
         * Reads the default pickle again on every access, and gives false when no value has been
         * stored.
         */
        @JvmStatic
        val isRemainOn: Boolean
            get() = Pickles.getDefaultPickle().get(
                        "NOTIFY_SWITCH__REMAIN_KEY",
                        RemainType().type) as Boolean? ?: false

        // Carries the generic type of the stored value for the pickle lookup
        private class RemainType : GenericType<Boolean>()
    }

}
