/*
 * Carries a room background across a Parcel. The RoomBgInfo constructor copies six values through
 * its getters, and writeToParcel writes them as int, string, string, int, int, string. CREATOR
 * rebuilds an instance by reading them back in that order, and toRoomBgInfo creates a new
 * RoomBgInfo from the stored values.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * Parcelable counterpart of RoomBgInfo (a room's background). A null RoomBgInfo leaves the fields
 * empty. The parcel is positional: the Parcel constructor reads in the order writeToParcel writes.
 */
public class RoomBgParcelableParam implements Parcelable {
    /**
     * Android finds this static field by name when it unparcels the class; each call hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<RoomBgParcelableParam> CREATOR = new Parcelable.Creator<RoomBgParcelableParam>() {
        @Override
        public RoomBgParcelableParam createFromParcel(Parcel parcel) {
            return new RoomBgParcelableParam(parcel);
        }

        @Override
        public RoomBgParcelableParam[] newArray(int i) {
            return new RoomBgParcelableParam[i];
        }
    };

    public int id;
    public String name;
    public String bgPic;
    public int type;
    public int status;
    public String prePic;

    /**
     * With a null info, the ints stay 0 and the strings stay null, and these defaults are what
     * gets parcelled.
     */
    public RoomBgParcelableParam(RoomBgInfo info) {
        if (info != null) {
            this.id = info.getId();
            this.name = info.getName();
            this.bgPic = info.getBgPic();
            this.type = info.getType();
            this.status = info.getStatus();
            this.prePic = info.getPrePic();
        }
    }

    /**
     * Reads the six values in the order writeToParcel writes them. Swapping two reads of the same
     * type, such as name and bgPic, still parses but mixes up the values. Swapping reads of
     * different types corrupts every read after it.
     */
    protected RoomBgParcelableParam(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.bgPic = parcel.readString();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.prePic = parcel.readString();
    }

    public RoomBgInfo toRoomBgInfo() {
        // Passes the values by position in the order id, name, bgPic, type, status, prePic.
        return new RoomBgInfo(id, name, bgPic, type, status, prePic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgPic);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.prePic);
    }
}
