/*
 * Declares callbacks for state changes, enabled changes and message handling.
 */
package com.galleza.lovepiggy

interface StateChangeListener<T> {
	fun onStateChanged(b: Boolean)
	fun onEnabledChanged(b: Boolean)
	fun handleMessage()
}
