package com.galleza.lovepiggy

interface Marker {
    /**
     * The empty companion lets extensions be declared on Marker itself.
     */
    companion object
}
