/*
 * Carries an id with two color strings and a picture string, and parcels them as the int followed
 * by the three strings in declaration order.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrettyNumberModel extends BaseModel implements Parcelable {
    public int id;
    public String background_color;
    public String font_color;
    public String hang_pic;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these four fields are written and no superclass write is made, so state held in
     * BaseModel does not travel through the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.background_color);
        dest.writeString(this.font_color);
        dest.writeString(this.hang_pic);
    }

    public PrettyNumberModel() {
    }

    /**
     * Must read in the same order as writeToParcel. Swapping two of the string reads would
     * silently exchange their values, since all three are plain strings.
     */
    protected PrettyNumberModel(Parcel in) {
        this.id = in.readInt();
        this.background_color = in.readString();
        this.font_color = in.readString();
        this.hang_pic = in.readString();
    }

    public static final Parcelable.Creator<PrettyNumberModel> CREATOR = new Parcelable.Creator<PrettyNumberModel>() {
        @Override
        public PrettyNumberModel createFromParcel(Parcel source) {
            return new PrettyNumberModel(source);
        }

        @Override
        public PrettyNumberModel[] newArray(int size) {
            return new PrettyNumberModel[size];
        }
    };
}
