/*
 * Exposes shared getNumVariables instances and a ChainHead through fields and getters with fixed
 * JVM names.
 */
package com.galleza.lovepiggy

object setName {
    /**
     * Created once when the object initializes, so each read of variables returns this same
     * instance.
     */
    private val defaultVariables: getNumVariables = getNumEquations.cancelAll()

    @JvmField
    val cancelAll: getNumVariables = getSnapPriorityLevel

    @JvmField
    val `GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`: getNumVariables = resetChains.GiftWishUploadImageAdapter()

    @JvmStatic
    @get:JvmName("GiftWishUploadImageAdapter\$GiftWishAddImageViewHolder")
    val variables: getNumVariables get() = defaultVariables

    @JvmStatic
    @get:JvmName("INotificationSideChannel")
    val chainHead: ChainHead get() = setMaxHeight.cancelAll
}
