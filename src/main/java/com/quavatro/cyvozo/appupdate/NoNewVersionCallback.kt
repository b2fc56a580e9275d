/*
 * Logs an info message when a launcher-scene update check finds no newer version.
 */
package com.quavatro.cyvozo.appupdate

import com.galleza.lovepiggy.NoNewVersionListener
import com.quavatro.cyvozo.logger.IKLog

internal object NoNewVersionCallback : NoNewVersionListener {
    override fun onNoNewVersion() {
        IKLog.i("暂无新版本， scene = launcher")
    }

}
