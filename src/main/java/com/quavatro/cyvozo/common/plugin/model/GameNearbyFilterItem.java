/*
 * Holds a pair of key strings for a nearby filter entry, passable as a Serializable or through a
 * Parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GameNearbyFilterItem implements Serializable,Parcelable{

    public String key_code;
    public String card_key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads key_code first and card_key second, so the two methods must
        // keep this order.
        dest.writeString(this.key_code);
        dest.writeString(this.card_key);
    }

    public GameNearbyFilterItem() {
    }

    protected GameNearbyFilterItem(Parcel in) {
        this.key_code = in.readString();
        this.card_key = in.readString();
    }

    public static final Parcelable.Creator<GameNearbyFilterItem> CREATOR = new Parcelable.Creator<GameNearbyFilterItem>() {
        @Override
        public GameNearbyFilterItem createFromParcel(Parcel source) {
            return new GameNearbyFilterItem(source);
        }

        @Override
        public GameNearbyFilterItem[] newArray(int size) {
            return new GameNearbyFilterItem[size];
        }
    };
}
