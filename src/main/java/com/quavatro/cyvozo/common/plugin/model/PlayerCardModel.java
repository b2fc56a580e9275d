/*
 * Holds a user card's review status and rejection reason plus three filter items, and parcels them
 * in a fixed order. The three GameNearbyFilterItem fields go through writeSerializable and
 * readSerializable rather than Parcelable, so that type is Serializable, since writeSerializable
 * accepts only that type. The reads cast the returned objects back to GameNearbyFilterItem.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayerCardModel implements Serializable,Parcelable {
    public int status;//用户名片审核状态，0：未申请 1：审核中 2：通过 3：驳回
    public String discrib;//驳回原因
    public GameNearbyFilterItem game_area;
    public GameNearbyFilterItem purpose;
    public GameNearbyFilterItem dan_grading;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.discrib);
        dest.writeSerializable(this.game_area);
        dest.writeSerializable(this.purpose);
        dest.writeSerializable(this.dan_grading);
    }

    public PlayerCardModel() {
    }

    /**
     * Reads in write order; an item written as null by writeSerializable reads back as null, so
     * the casts also handle absent items.
     */
    protected PlayerCardModel(Parcel in) {
        this.status = in.readInt();
        this.discrib = in.readString();
        this.game_area = (GameNearbyFilterItem) in.readSerializable();
        this.purpose = (GameNearbyFilterItem) in.readSerializable();
        this.dan_grading = (GameNearbyFilterItem) in.readSerializable();
    }

    public static final Creator<PlayerCardModel> CREATOR = new Creator<PlayerCardModel>() {
        @Override
        public PlayerCardModel createFromParcel(Parcel source) {
            return new PlayerCardModel(source);
        }

        @Override
        public PlayerCardModel[] newArray(int size) {
            return new PlayerCardModel[size];
        }
    };
}
