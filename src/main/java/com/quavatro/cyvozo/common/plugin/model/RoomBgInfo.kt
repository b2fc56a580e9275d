/*
 * Describes one room background setting and passes it between components as a Parcelable. The
 * bg_pic and pre_pic keys map onto bgPic and prePic.
 */
package com.quavatro.cyvozo.common.plugin.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 直播间个性化设置
 *
 */
@SuppressLint("ParcelCreator")
data class RoomBgInfo(
    val id: Int = 0,
    val name: String?,
    @field:SerializedKey(value = "bg_pic")
    val bgPic: String?,
    val type: Int = 0,
    val status: Int = 0,
    @field:SerializedKey(value = "pre_pic")
    val prePic: String?
) : ProguardKeep, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The field order here is the contract with createFromParcel: id, name, bgPic, type,
            // status, prePic. Reordering one side alone mixes up the values.
            writeInt(id)
            writeString(name)
            writeString(bgPic)
            writeInt(type)
            writeInt(status)
            writeString(prePic)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomBgInfo> {
        override fun createFromParcel(parcel: Parcel): RoomBgInfo {
            // Every argument is passed by position from the parcel, so the defaults of 0 for id,
            // type and status apply only when Kotlin code builds the object directly.
            return RoomBgInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RoomBgInfo?> {
            return arrayOfNulls(size)
        }
    }
}
