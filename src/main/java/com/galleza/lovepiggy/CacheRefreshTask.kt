/*
 * Background job that runs PreloadPreparer first, then starts the shared loader's preload.
 */
package com.galleza.lovepiggy

internal object CacheRefreshTask : Runnable {
    override fun run() {
        PreloadPreparer.prepare()
        PersonalDynamicBgManager.loaderOf(PersonalDynamicBgManager).startPreload()
    }
}
