package com.galleza.lovepiggy

/**
 * Whether the second tab of the main page brings up its dialog when selected; a stored switch,
 * off until it is turned on.
 */
object TabSwitchConfig {

    private const val KEY_TAB_DIALOG = "MAIN_SECOND_TAB_DIALOG_SWITCH"

    fun shouldShowTabDialog(): Boolean = SwitchManager.getInstance().getBoolean(KEY_TAB_DIALOG, false)
}
