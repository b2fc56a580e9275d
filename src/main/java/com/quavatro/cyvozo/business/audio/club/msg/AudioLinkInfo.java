/*
 * Describes one user's link on a room mic slot, with the user, the slot number, the start time,
 * the mute state, stream addresses and the away and hold flags. It implements Parcelable so
 * instances can travel in a Parcel, rebuilt through CREATOR and the protected constructor.
 * Equality and hashing look only at the user and the slot, so two entries for the same user on the
 * same slot compare equal even when their mute, time or address fields differ.
 */
package com.quavatro.cyvozo.business.audio.club.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 房主连麦slot信息
 */
public class AudioLinkInfo implements ProguardKeep, Parcelable {

    public UserModel u;
    public int slt;     // 1构成房主  0 二房  2/3.. 其它麦位
    public long start_time;
    public int mute;
    public String pull_addr;
    public String link_id;
    public int dis_slt = 0;
    public String location;
    public int love_value = 0;
    public String pull_cdn;
    public String pladr;
    public String pladr_uid;

    public int is_away; //0 在座位上 1 离开座位

    public boolean hold; //hold麦

    /**
     * Parcelable requires this field; createFromParcel rebuilds an instance through the protected
     * constructor, and newArray supplies typed arrays.
     */
    public static final Creator<AudioLinkInfo> CREATOR = new Creator<AudioLinkInfo>() {
        @Override
        public AudioLinkInfo createFromParcel(Parcel in) {
            return new AudioLinkInfo(in);
        }

        @Override
        public AudioLinkInfo[] newArray(int size) {
            return new AudioLinkInfo[size];
        }
    };

    public AudioLinkInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later field reads shifted data.
     */
    protected AudioLinkInfo(Parcel in) {
        u = in.readParcelable(UserModel.class.getClassLoader());
        slt = in.readInt();
        start_time = in.readLong();
        mute = in.readInt();
        pull_addr = in.readString();
        link_id = in.readString();
        dis_slt = in.readInt();
        location = in.readString();
        love_value = in.readInt();
        pull_cdn = in.readString();
        pladr = in.readString();
        pladr_uid = in.readString();
        is_away = in.readInt();

        // hold is written as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        hold = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioLinkInfo that = (AudioLinkInfo) o;

        // Only slt and u decide equality; a null user equals only another null user.
        if (slt != that.slt) return false;
        return u != null ? u.equals(that.u) : that.u == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects get equal hash codes. For example,
        // a null user on slot 2 hashes to 31 * 0 + 2 = 2.
        int result = u != null ? u.hashCode() : 0;
        result = 31 * result + slt;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(u, flags);
        dest.writeInt(slt);
        dest.writeLong(start_time);
        dest.writeInt(mute);
        dest.writeString(pull_addr);
        dest.writeString(link_id);
        dest.writeInt(dis_slt);
        dest.writeString(location);
        dest.writeInt(love_value);
        dest.writeString(pull_cdn);
        dest.writeString(pladr);
        dest.writeString(pladr_uid);
        dest.writeInt(is_away);

        dest.writeByte(hold ? (byte) 1 : (byte) 0);
    }
}
