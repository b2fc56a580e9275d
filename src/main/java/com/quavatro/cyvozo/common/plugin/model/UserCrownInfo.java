/*
 * Holds four public crown display strings, light, cl, bg and img, and parcels each of them as a
 * plain string.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户王冠信息模型
 */
public class UserCrownInfo extends BaseModel implements Parcelable {
    public String light; //是否点亮
    public String cl;
    public String bg; //背景图
    public String img;

    /**
     * Writes light, cl, bg, img in that order, and the Parcel constructor reads the same order.
     * Because every field is a String, a reorder on one side would not fail; it would silently
     * swap values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.light);
        dest.writeString(this.cl);
        dest.writeString(this.bg);
        dest.writeString(this.img);
    }

    public UserCrownInfo() {
    }

    protected UserCrownInfo(Parcel in) {
        this.light = in.readString();
        this.cl = in.readString();
        this.bg = in.readString();
        this.img = in.readString();
    }

    public static final Parcelable.Creator<UserCrownInfo> CREATOR = new Parcelable.Creator<UserCrownInfo>() {
        @Override
        public UserCrownInfo createFromParcel(Parcel source) {
            return new UserCrownInfo(source);
        }

        @Override
        public UserCrownInfo[] newArray(int size) {
            return new UserCrownInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
