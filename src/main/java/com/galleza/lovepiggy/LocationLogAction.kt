/*
 * Forwards location client log messages to the debug log with a component prefix.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

internal object LocationLogAction : LocationLogger {

    override fun log(log: String?) {
        IKLog.d("[LocationComponent] ==> $log")
    }
}
