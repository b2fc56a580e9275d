/*
 * Carries a user's profile fields in Parcelable form so a UserModel can be written to and rebuilt
 * from an Android Parcel. The UserModel constructor and toUserModel copy the same set of fields in
 * both directions. writeToParcel pairs with the Parcel constructor, which must read exactly what
 * it writes, in the same order. head_frame_url and head_frame_dy_url are copied by both UserModel
 * conversions but are not written to the parcel, so they come back null after a parcel round trip.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserParcelableParam implements Parcelable {
    public static final Parcelable.Creator<UserParcelableParam> CREATOR = new Parcelable.Creator<UserParcelableParam>() {
        @Override
        public UserParcelableParam createFromParcel(Parcel parcel) {
            return new UserParcelableParam(parcel);
        }

        @Override
        public UserParcelableParam[] newArray(int i) {
            return new UserParcelableParam[i];
        }
    };
    public String birth;
    public String description;
    public String emotion;
    public String gmutex;
    public String good_id;
    public String head_frame_dy_url;
    public String head_frame_url;
    public String hometown;
    public int id;
    public int inke_verify;
    public boolean isFollowing;
    public String location;
    public int rank_veri;
    public String show_uid;
    public String third_platform;
    public int level = 0;
    /**
     * nick and portrait default to empty strings rather than null, but copying a UserModel or
     * reading a parcel can still replace them with null.
     */
    public String nick = "";
    public String portrait = "";
    /**
     * gender starts at 3 and relation at the string literal "null", not a null reference; these
     * values hold when no UserModel is supplied.
     */
    public int gender = 3;
    public String relation = "null";
    public String verified = null;
    public String verified_reason = null;
    public String verify_info = null;
    public String verify_type = null;
    public String veri_info = null;
    public String profession = null;

    /**
     * Leaves every field at its declared default, for example gender 3 and nick empty.
     */
    public UserParcelableParam() {
        this.id = 0;
    }

    /**
     * Reads in the same order writeToParcel writes; the isFollowing byte reads as true when
     * non-zero. The two head frame fields are not read and stay null.
     */
    protected UserParcelableParam(Parcel parcel) {
        this.id = 0;
        this.id = parcel.readInt();
        this.nick = parcel.readString();
        this.portrait = parcel.readString();
        this.gender = parcel.readInt();
        this.location = parcel.readString();
        this.description = parcel.readString();
        this.third_platform = parcel.readString();
        this.rank_veri = parcel.readInt();
        this.veri_info = parcel.readString();
        this.level = parcel.readInt();
        this.relation = parcel.readString();
        this.isFollowing = parcel.readByte() != 0;
        this.emotion = parcel.readString();
        this.inke_verify = parcel.readInt();
        this.hometown = parcel.readString();
        this.verified = parcel.readString();
        this.profession = parcel.readString();
        this.verified_reason = parcel.readString();
        this.birth = parcel.readString();
        this.verify_type = parcel.readString();
        this.verify_info = parcel.readString();
        this.gmutex = parcel.readString();
        this.show_uid = parcel.readString();
        this.good_id = parcel.readString();
    }

    /**
     * Returns a new UserModel on each call, carrying over every field including the two head frame
     * URLs.
     */
    public UserModel toUserModel() {
        UserModel userModel = new UserModel();
        userModel.id = this.id;
        userModel.nick = this.nick;
        userModel.portrait = this.portrait;
        userModel.gender = this.gender;
        userModel.location = this.location;
        userModel.description = this.description;
        userModel.third_platform = this.third_platform;
        userModel.rank_veri = this.rank_veri;
        userModel.veri_info = this.veri_info;
        userModel.level = this.level;
        userModel.relation = this.relation;
        userModel.isFollowing = this.isFollowing;
        userModel.emotion = this.emotion;
        userModel.inke_verify = this.inke_verify;
        userModel.hometown = this.hometown;
        userModel.verified = this.verified;
        userModel.profession = this.profession;
        userModel.verified_reason = this.verified_reason;
        userModel.birth = this.birth;
        userModel.verify_type = this.verify_type;
        userModel.verify_info = this.verify_info;
        userModel.gmutex = this.gmutex;
        userModel.show_uid = this.show_uid;
        userModel.good_id = this.good_id;
        userModel.head_frame_url = this.head_frame_url;
        userModel.head_frame_dy_url = this.head_frame_dy_url;
        return userModel;
    }

    /**
     * Copies a UserModel field by field; reference-typed fields are shared, not duplicated.
     */
    public UserParcelableParam(UserModel userModel) {
        this.id = 0;
        // A null model yields the defaults, so LiveParcelableParam gets a non-null creator with id
        // 0 even when its LiveModel has no creator.
        if (userModel == null) {
            return;
        }
        this.id = userModel.id;
        this.nick = userModel.nick;
        this.portrait = userModel.portrait;
        this.gender = userModel.gender;
        this.location = userModel.location;
        this.description = userModel.description;
        this.third_platform = userModel.third_platform;
        this.rank_veri = userModel.rank_veri;
        this.veri_info = userModel.veri_info;
        this.level = userModel.level;
        this.relation = userModel.relation;
        this.isFollowing = userModel.isFollowing;
        this.emotion = userModel.emotion;
        this.inke_verify = userModel.inke_verify;
        this.hometown = userModel.hometown;
        this.verified = userModel.verified;
        this.profession = userModel.profession;
        this.verified_reason = userModel.verified_reason;
        this.birth = userModel.birth;
        this.verify_type = userModel.verify_type;
        this.verify_info = userModel.verify_info;
        this.gmutex = userModel.gmutex;
        this.show_uid = userModel.show_uid;
        this.good_id = userModel.good_id;
        this.head_frame_url = userModel.head_frame_url;
        this.head_frame_dy_url = userModel.head_frame_dy_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is the layout the Parcel constructor reads. Changing the order or a
        // type here without the same change there shifts every later read; for example, moving
        // gender before portrait would read the portrait string's data as an int.
        parcel.writeInt(this.id);
        parcel.writeString(this.nick);
        parcel.writeString(this.portrait);
        parcel.writeInt(this.gender);
        parcel.writeString(this.location);
        parcel.writeString(this.description);
        parcel.writeString(this.third_platform);
        parcel.writeInt(this.rank_veri);
        parcel.writeString(this.veri_info);
        parcel.writeInt(this.level);
        parcel.writeString(this.relation);
        parcel.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        parcel.writeString(this.emotion);
        parcel.writeInt(this.inke_verify);
        parcel.writeString(this.hometown);
        parcel.writeString(this.verified);
        parcel.writeString(this.profession);
        parcel.writeString(this.verified_reason);
        parcel.writeString(this.birth);
        parcel.writeString(this.verify_type);
        parcel.writeString(this.verify_info);
        parcel.writeString(this.gmutex);
        parcel.writeString(this.show_uid);
        parcel.writeString(this.good_id);
    }
}
