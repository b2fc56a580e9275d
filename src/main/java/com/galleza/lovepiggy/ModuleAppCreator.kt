/*
 * Application startup hook that runs the base creator's setup first and then ModuleInitializer
 * with the application.
 */
package com.galleza.lovepiggy

import android.app.Application

class ModuleAppCreator : BaseAppCreator() {

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        ModuleInitializer.init(application)
    }

}
