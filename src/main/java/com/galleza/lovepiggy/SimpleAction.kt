/*
 * Callback with no arguments and no result, invoked through run.
 */
package com.galleza.lovepiggy

interface SimpleAction {
    fun run()
}
