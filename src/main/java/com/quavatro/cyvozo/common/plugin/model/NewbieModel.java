/*
 * Holds a boolean flag and a content string for a live room, parceled as a 1 or 0 byte followed by
 * the string and read back in the same order.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * Also Serializable; no serialVersionUID is declared, so the runtime computes one from the class's
 * shape.
 */
public class NewbieModel implements Serializable, Parcelable, ProguardKeep {
    public boolean is_newbie;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.is_newbie ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
    }

    /**
     * The only declared constructor, so an instance is otherwise made only through CREATOR or by
     * same-package or subclass code.
     */
    protected NewbieModel(Parcel in) {
        this.is_newbie = in.readByte() != 0;
        this.content = in.readString();
    }

    public static final Parcelable.Creator<NewbieModel> CREATOR = new Parcelable.Creator<NewbieModel>() {
        @Override
        public NewbieModel createFromParcel(Parcel source) {
            return new NewbieModel(source);
        }

        @Override
        public NewbieModel[] newArray(int size) {
            return new NewbieModel[size];
        }
    };
}
