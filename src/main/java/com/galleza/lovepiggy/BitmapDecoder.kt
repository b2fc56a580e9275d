/*
 * Decodes an entire byte array into a Bitmap through BitmapFactory with the given options; null
 * when undecodable.
 */
package com.galleza.lovepiggy

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapDecoder : SourceBitmapDecoder<ByteArray>() {
    override fun decode(decodable: ByteArray, options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(decodable, 0, decodable.size, options)
    }
}
