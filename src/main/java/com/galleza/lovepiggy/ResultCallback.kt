/*
 * Callback contract reporting a result, an indexed failure with optional value, or cancellation.
 */
package com.galleza.lovepiggy

interface ResultCallback {
    fun onResult(simpleHost: CallbackResult)

    fun onFailure(index: Int, value: String?)

    fun onCancel()

    companion object
}
