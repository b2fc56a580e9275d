/*
 * Carries a boolean flag and a title and content pair for a live room, written to a Parcel as a 1
 * or 0 byte followed by the two strings and read back in that same order.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class LiveauthModel implements Parcelable, ProguardKeep {

    public boolean pal_8;
    public String title;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.pal_8 ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * This is the only declared constructor, so no no-argument constructor exists; instances come
     * from a Parcel via CREATOR, or from code in the same package or a subclass.
     */
    protected LiveauthModel(Parcel in) {
        this.pal_8 = in.readByte() != 0;
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<LiveauthModel> CREATOR = new Parcelable.Creator<LiveauthModel>() {
        @Override
        public LiveauthModel createFromParcel(Parcel source) {
            return new LiveauthModel(source);
        }

        @Override
        public LiveauthModel[] newArray(int size) {
            return new LiveauthModel[size];
        }
    };
}
