/*
 * Carries one source entry: a string value (also exposed as key), display fields and a map of
 * named platform strings, and sends it across an Android Parcel. Only value and the map are
 * written: value first, then the entry count and each key/value pair. The Parcel constructor reads
 * them back in that order, so name, label and code come back null. Equality and hash depend only
 * on value.
 */
package com.quavatro.cyvozo.common.plugin.model

import android.os.Parcel
import android.os.Parcelable

class FromEntity() : Parcelable {
    constructor(parcel: Parcel) : this() {
        value = parcel.readString()
        val size = parcel.readInt()
        platform = LinkedHashMap()
        for (pos in 0 until size) {
            // Reads each pair in the order writeToParcel wrote it; a null string read here throws.
            platform[parcel.readString()!!] = parcel.readString()!!
        }
    }

    var value: String? = null

    /**
     * The source key, as registered in FromEntityRegistry; it is the entity's value, so entities
     * compare by key.
     */
    var key: String?
        get() = value
        set(key) {
            value = key
        }

    /**
     * Name reported as the enter source of a room.
     */
    var name: String? = null
    var label: String? = null
    var code: String? = null
    var platform: MutableMap<String, String> = LinkedHashMap()
        private set

    /**
     * A missing entry reads as an empty string, not null, in the server, tracker and umeng getters
     * alike.
     */
    fun getServer() = platform["server"] ?: ""

    fun setServer(value: String) {
        platform["server"] = value
    }

    fun getTracker() = platform["tracker"] ?: ""

    /** The source reported to the trackers (the tracker value). */
    fun getSource() = getTracker()

    fun setTracker(value: String) {
        platform["tracker"] = value
    }

    fun getUmeng() = platform["umeng"] ?: ""

    fun setUmeng(value: String) {
        platform["umeng"] = value
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is FromEntity) return false
        // Only value counts, so two entities with null value are equal, and hashCode returns 0 for
        // both.
        return value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        // The count goes before the pairs so the reader knows how many to read; e.g. {server=a,
        // tracker=b} writes 2, "server", "a", "tracker", "b".
        parcel.writeInt(platform.size)
        platform.forEach { (path, value) ->
            parcel.writeString(path)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FromEntity> {
        override fun createFromParcel(parcel: Parcel): FromEntity {
            return FromEntity(parcel)
        }

        override fun newArray(size: Int): Array<FromEntity?> {
            return arrayOfNulls(size)
        }
    }
}
