package com.galleza.lovepiggy

import java.io.File

/**
 * The app's one vehicle animation store: files of the entry vehicles, downloaded by
 * [VehicleResLoader] and looked up by vehicle resource id.
 */
object VehicleEffectResourceManager {
    private val loader by lazy { VehicleResLoader() }

    /** The animation file of the vehicle, or null while it is not downloaded yet (a download starts). */
    fun getVehicleEffectFile(resId: Int): File? = loader.getFile(resId)

    /** Downloads the animations of all vehicles ahead of use. */
    fun preload() = loader.preload()
}
