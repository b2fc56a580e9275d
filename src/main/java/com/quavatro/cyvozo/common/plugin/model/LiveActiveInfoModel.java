/*
 * Wraps one icon string so it can be passed as a Serializable or through a Parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LiveActiveInfoModel implements Serializable, Parcelable {

    public String icon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // icon is the only field, so the constructor's single readString matches this single
        // write.
        dest.writeString(this.icon);
    }

    public LiveActiveInfoModel() {
    }

    protected LiveActiveInfoModel(Parcel in) {
        this.icon = in.readString();
    }

    public static final Creator<LiveActiveInfoModel> CREATOR = new Creator<LiveActiveInfoModel>() {
        @Override
        public LiveActiveInfoModel createFromParcel(Parcel source) {
            return new LiveActiveInfoModel(source);
        }

        @Override
        public LiveActiveInfoModel[] newArray(int size) {
            return new LiveActiveInfoModel[size];
        }
    };
}
