package com.galleza.lovepiggy

import android.app.Application
import com.quavatro.cyvozo.appupdate.AppUpdateUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sets up the module side of the app once per process: the application the modules reach through
 * [GlobalContext] and [setText], and the app update component ([AppUpdateUtils]).
 */
object ModuleInitializer {

    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun init(application: Application) {
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        if (GlobalContext.application == null) {
            GlobalContext.application = application
        }
        ApplicationHolder.setApplication(application)
        AppUpdateUtils.init(application)
    }
}
