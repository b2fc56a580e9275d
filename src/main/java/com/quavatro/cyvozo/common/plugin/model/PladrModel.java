/*
 * Wraps a single string m and carries it through either a Parcel or Java serialization; the Parcel
 * form is that one string alone.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PladrModel implements Serializable, Parcelable {
    public String m;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
    }

    /**
     * Unlike LiveauthModel and NewbieModel, this class has a public no-argument constructor, and
     * it leaves m null until assigned.
     */
    public PladrModel() {
    }

    protected PladrModel(Parcel in) {
        this.m = in.readString();
    }

    public static final Creator<PladrModel> CREATOR = new Creator<PladrModel>() {
        @Override
        public PladrModel createFromParcel(Parcel source) {
            return new PladrModel(source);
        }

        @Override
        public PladrModel[] newArray(int size) {
            return new PladrModel[size];
        }
    };
}
