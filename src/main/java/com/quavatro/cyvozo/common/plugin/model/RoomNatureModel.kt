/*
 * Holds a room nature name and an optional list of color strings, and parcels them as a string
 * followed by a string list.
 */
package com.quavatro.cyvozo.common.plugin.model

import android.os.Parcel
import android.os.Parcelable
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 直播间/房间性质,包含性质名称和颜色
 *
 */
data class RoomNatureModel(
        val name: String,
        val color: List<String>?
) : ProguardKeep, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            // A null color list is written as a marker that createStringArrayList turns back into
            // null, so a missing list survives the round trip; name is read with !! and must be
            // non-null.
            writeStringList(color)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomNatureModel> {
        override fun createFromParcel(parcel: Parcel): RoomNatureModel {
            return RoomNatureModel(
                    parcel.readString()!!,
                    parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<RoomNatureModel?> {
            return arrayOfNulls(size)
        }
    }
}
