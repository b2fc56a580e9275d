/*
 * Holds one address entry that can travel either as a Serializable or inside a Parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdrModel implements Serializable, Parcelable {

    public String adr;  //详细地址
    public int slt;//添加的类型 1：保存历史位置   2：手动位置
    public PladrModel pladr;//地址描述


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads adr, slt and pladr back in this same order, so both sides
        // must change together.
        dest.writeString(this.adr);
        dest.writeInt(this.slt);
        dest.writeSerializable(this.pladr);
    }

    public AdrModel() {
    }

    protected AdrModel(Parcel in) {
        this.adr = in.readString();
        this.slt = in.readInt();
        // pladr is carried by Java serialization inside the parcel, so a null written here reads
        // back as null.
        this.pladr = (PladrModel) in.readSerializable();
    }

    public static final Creator<AdrModel> CREATOR = new Creator<AdrModel>() {
        @Override
        public AdrModel createFromParcel(Parcel source) {
            return new AdrModel(source);
        }

        @Override
        public AdrModel[] newArray(int size) {
            return new AdrModel[size];
        }
    };
}
