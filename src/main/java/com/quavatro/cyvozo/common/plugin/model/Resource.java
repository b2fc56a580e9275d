/*
 * Holds a resource id and an icon string that can travel either by Java serialization or as a
 * Parcelable; the parcel form writes id before icon.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;

/**
 *  资源 .
 */
public class Resource implements Serializable, Parcelable {
    /**
     * A fixed serialVersionUID keeps serialized Resource objects readable after recompilation;
     * changing it makes Java deserialization reject older streams.
     */
    private static final long serialVersionUID = 1L;

    @SerializedKey(value = "id")
    public int id;

    @SerializedKey(value = "icon")
    public String icon;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
    }

    public Resource() {
    }

    /**
     * Reads id and then icon, matching the order writeToParcel writes them.
     */
    protected Resource(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
    }

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
