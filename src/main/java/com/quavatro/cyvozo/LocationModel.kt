/*
 * Wraps a LocationInfo together with the session uid and a Base64 form of its coordinates, and
 * exposes the location fields as read-only properties. The companion create builds each instance
 * by reading the uid from UserSession and encoding the coordinates. Equality and hashing look only
 * at the uid and the region names, never at the coordinates.
 */
package com.quavatro.cyvozo

import android.util.Base64
import com.galleza.lovepiggy.Encodings
import com.galleza.lovepiggy.LocationInfo
import com.galleza.lovepiggy.UserSession
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.util.Objects

class LocationModel(
    val uid: Int,
    val location: LocationInfo,
    var encryptCoordinates: String = ""
) : ProguardKeep {

    val latitude: String get() = location.latitude

    val longitude: String get() = location.longitude

    val adCode: String get() = location.adCode

    val country: String get() = location.country

    // Falls back to the city when the province is blank
    val province: String get() = location.province.takeIf { it.isNotBlank() } ?: location.city

    val cityCode: String get() = location.cityCode

    val city: String get() = location.city

    val district: String get() = location.district

    /**
     * Needs a nonzero uid and neither coordinate equal to the string "200"; empty coordinates
     * still pass this check.
     */
    fun isAvailable() = uid != 0 && location.latitude != "200" && location.longitude != "200"

    /**
     * Two models with the same uid in the same district but at different coordinates compare
     * equal; hashCode uses the raw province rather than the fallback property, matching equals.
     */
    override fun hashCode(): Int = Objects.hash(uid, location.country, location.province, location.city, location.district)

    override fun equals(other: Any?): Boolean {
        if (other !is LocationModel) return false
        return uid == other.uid
                && location.country == other.location.country
                && location.province == other.location.province
                && location.city == other.location.city
                && location.district == other.location.district
    }

    override fun toString(): String = "MSLocation(uid=$uid, location=$location)"

    companion object {

        fun create(location: LocationInfo): LocationModel {
            val uid: Int = UserSession.getInstance().uid
            var encryptCoordinates = ""
            // Zero or empty coordinates leave encryptCoordinates empty; otherwise, for longitude
            // "120.1" and latitude "30.2", the string "120.1,30.2" is Base64-encoded without line
            // breaks.
            if (location.latitude != "0" && location.latitude.isNotEmpty() && location.longitude != "0" && location.longitude.isNotEmpty()) {
                val content = location.longitude + "," + location.latitude
                encryptCoordinates = Base64.encodeToString(
                    content.toByteArray(charset = Encodings.DEFAULT_CHARSET),
                    Base64.NO_WRAP
                )
            }
            return LocationModel(uid, location, encryptCoordinates)
        }
    }
}
