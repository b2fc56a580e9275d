/*
 * Holds a user profile that arrives in a serialized form keyed by the SerializedKey names, and
 * moves between Android components as a Parcelable. Reading and writing are a matched pair:
 * writeToParcel emits fields in one fixed sequence, and the Parcel constructor reads them back in
 * the same sequence, with nested lists, Parcelables and one Serializable inline. The nested types
 * hold head-frame entries, verification badges and an auth extra with portrait albums. Helper
 * methods derive display values from the raw fields, such as the first selected badge or a
 * hometown city. Identity for equals and hashCode rests on the numeric id alone.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.NickNames;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseModel implements Parcelable {
    /**
     * Fixes the Java serialization version for the Serializable contract inherited through
     * BaseModel; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1;
    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor, so the read order lives in that constructor.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
    /**
     * The annotation value is the key in the serialized form, and it may differ from the field
     * name, as with head_frame_dy_url read from "dy_head_frame_url".
     */
    @SerializedKey(value = "ext")
    public UserCrownInfo ext;
    @SerializedKey(value = "birth")
    public String birth;
    public long beliked_num;
    @SerializedKey(value = "charm_level")
    public int charmLevel;
    @SerializedKey(value = "privilege_info")
    public PrivilegeModel privilege_info;
    @SerializedKey(value = "portrait")
    public String portrait;
    @SerializedKey(value = "dy_head_frame_url")
    public String head_frame_dy_url;
    @SerializedKey(value = "dy_head_widget_url")
    public String headFramePluginUrl;
    public int follow_num;
    @SerializedKey(value = "relation")
    public String relation;
    public int fans_num;
    @SerializedKey(value = "room_vip_flag")
    public String roomVipVerifyUrl;
    @SerializedKey(value = "liverank")
    public LiveRank liverank;
    public int vip_lv;
    @SerializedKey(value = "level")
    public int level;
    public String hang_pic;
    public String head_frame_url;
    @SerializedKey(value = "verify_list")
    public ArrayList<VerifyInfo> verify_list;
    @SerializedKey(value = "verified")
    public String verified;
    @SerializedKey(value = "isFollowing")
    public boolean isFollowing;
    @SerializedKey(value = "verify_info")
    public String verify_info;
    @SerializedKey(value = "gender")
    public int gender;
    @SerializedKey(value = "verified_reason")
    public String verified_reason;
    @SerializedKey(value = "third_platform")
    public String third_platform;
    public int hidden;
    @SerializedKey(value = "gmutex")
    public String gmutex;
    public ArrayList<String> public_chat_skin;
    @SerializedKey(value = "id")
    public int id;
    @SerializedKey(value = "verified_url")
    public String verified_url;
    @SerializedKey(value = "nick")
    public String nick;
    @SerializedKey(value = "emotion")
    public String emotion;
    @SerializedKey(value = "inke_verify")
    public int inke_verify;
    @SerializedKey(value = "show_uid")
    public String show_uid;
    @SerializedKey(value = "profession")
    public String profession;
    public ArrayList<HeadFrameInfo> head_frame;
    @SerializedKey(value = "hometown")
    public String hometown;
    @SerializedKey(value = "good_id")
    public String good_id;
    @SerializedKey(value = "ptr")
    public String ptr;
    @SerializedKey(value = "select_verify_list")
    public ArrayList<VerifyInfo> select_verify_list;
    @SerializedKey(value = "rank_veri")
    public int rank_veri;
    @SerializedKey(value = "description")
    public String description;
    public UserAuthExtra verify_extra;
    @SerializedKey(value = "verify_type")
    public String verify_type;
    @SerializedKey(value = "veri_info")
    public String veri_info;
    @SerializedKey(value = "location")
    public String location;

    /**
     * Serializable rather than Parcelable, which is what lets the head_frame list travel through
     * Parcel.writeList and readList.
     */
    public static class HeadFrameInfo implements Serializable {
        public int id;
        public String name;
        public String title;
        @SerializedKey(value = "dy_head_widget_url")
        public String plugin_url;
        public String url;
        public String dy_url;
        public String expire_at_str;
        public boolean is_selected;
    }

    /**
     * Parcelled as a nested Parcelable of UserModel; its own write and read order is show as a
     * byte, tips, nick_extra, desc_extra, then portrait_album.
     */
    public static class UserAuthExtra extends BaseModel implements Parcelable {
        public static final Parcelable.Creator<UserAuthExtra> CREATOR = new Parcelable.Creator<UserAuthExtra>() {
            public UserAuthExtra createFromParcel(Parcel source) {
                return new UserAuthExtra(source);
            }

            public UserAuthExtra[] newArray(int size) {
                return new UserAuthExtra[size];
            }
        };
        public String desc_extra;
        public List<PortraitAlbum> portrait_album;
        public boolean show;
        public String nick_extra;
        public String tips;

        public UserAuthExtra() {
        }

        /**
         * Mirrors writeToParcel field for field; any non-zero byte reads as true for show, and the
         * album list is allocated first so readList has a target to fill.
         */
        protected UserAuthExtra(Parcel in) {
            boolean bl = true;
            if (in.readByte() == (byte) 0) {
                bl = false;
            }
            this.show = bl;
            this.tips = in.readString();
            this.nick_extra = in.readString();
            this.desc_extra = in.readString();
            this.portrait_album = new ArrayList();
            in.readList(this.portrait_album, PortraitAlbum.class.getClassLoader());
        }

        /**
         * Linear scan that returns the first album whose type equals the argument, so a later
         * album with a duplicate type is never returned; null means no list or no match.
         */
        public PortraitAlbum getAlbumByType(String type) {
            if (this.portrait_album != null) {
                for (PortraitAlbum p : this.portrait_album) {
                    if (p.type.equals(type)) {
                        return p;
                    }
                }
            }
            return null;
        }

        /**
         * Same scan as getAlbumByType but yields the image; a null result cannot tell an absent
         * album from a matching album whose img is null.
         */
        public String getAlbumImgByType(String type) {
            if (this.portrait_album != null) {
                for (PortraitAlbum p : this.portrait_album) {
                    if (p.type.equals(type)) {
                        return p.img;
                    }
                }
            }
            return null;
        }

        /**
         * Zero signals that the parcel carries no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Writes show as 1 or 0, matching the byte test in the Parcel constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            byte b = (byte) 1;
            if (!this.show) {
                b = (byte) 0;
            }
            dest.writeByte(b);
            dest.writeString(this.tips);
            dest.writeString(this.nick_extra);
            dest.writeString(this.desc_extra);
            dest.writeList(this.portrait_album);
        }

        public static class PortraitAlbum extends BaseModel implements Parcelable {
            public static final Parcelable.Creator<PortraitAlbum> CREATOR = new Parcelable.Creator<PortraitAlbum>() {
                public PortraitAlbum createFromParcel(Parcel source) {
                    return new PortraitAlbum(source);
                }

                public PortraitAlbum[] newArray(int size) {
                    return new PortraitAlbum[size];
                }
            };
            public String img;
            public int status;
            public String type;

            public PortraitAlbum() {
            }

            /**
             * Reads img, status, type in the same order writeToParcel writes them; reordering
             * either side breaks the round trip.
             */
            protected PortraitAlbum(Parcel in) {
                this.img = in.readString();
                this.status = in.readInt();
                this.type = in.readString();
            }

            public int describeContents() {
                return 0;
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.img);
                dest.writeInt(this.status);
                dest.writeString(this.type);
            }
        }
    }

    /**
     * Serializable for the same reason as HeadFrameInfo: verify_list and select_verify_list cross
     * the parcel via writeList.
     */
    public static class VerifyInfo implements Serializable {
        public int conf_id;
        public long expire_at;
        public String expire_at_str;
        public int id;
        public boolean is_selected;
        public String name;
        public int new_type;
        public int pos;
        public String reason;
        public String type;
        public String url;
        public String verified_prefix;
    }

    /**
     * Returns whatever NickNames.orEmpty makes of the raw nick field; the field itself is not
     * reassigned.
     */
    public String getNick() {
        return NickNames.orEmpty(this.nick);
    }

    /**
     * Passes the stored portrait through ImageUrls.fullPortraitUrl on each call; the field keeps
     * its raw value.
     */
    public String getPortrait() {
        return ImageUrls.fullPortraitUrl(this.portrait);
    }

    /**
     * String concatenation renders null fields as the text null, and nested models and lists
     * through their own toString; not every field appears, for example verify_list, good_id and
     * charmLevel are left out.
     */
    public String toString() {
        return "UserModel{id=" + this.id + ", show_uid='" + this.show_uid + '\'' + ", nick='" + this.nick + '\'' + ", portrait='" + this.portrait + '\'' + ", gender=" + this.gender + ", location='" + this.location + '\'' + ", description='" + this.description + '\'' + ", third_platform='" + this.third_platform + '\'' + ", rank_veri=" + this.rank_veri + ", veri_info='" + this.veri_info + '\'' + ", level=" + this.level + ", relation='" + this.relation + '\'' + ", isFollowing=" + this.isFollowing + ", emotion='" + this.emotion + '\'' + ", inke_verify=" + this.inke_verify + ", hometown='" + this.hometown + '\'' + ", verified='" + this.verified + '\'' + ", profession='" + this.profession + '\'' + ", verified_reason='" + this.verified_reason + '\'' + ", birth='" + this.birth + '\'' + ", verify_type='" + this.verify_type + '\'' + ", verify_info='" + this.verify_info + '\'' + ", gmutex='" + this.gmutex + '\'' + ", ext='" + this.ext + '\'' + ", liverank='" + this.liverank + '\'' + ", head_frame='" + this.head_frame + '\'' + ", head_frame_url='" + this.head_frame_url + '\'' + ", head_frame_dy_url='" + this.head_frame_dy_url + '\'' + ", headFramePluginUrl='" + this.headFramePluginUrl + '\'' + ", public_chat_skin='" + this.public_chat_skin + '\'' + ", privilege_info='" + this.privilege_info + '\'' + ", hang_pic='" + this.hang_pic + '\'' + ", ptr='" + this.ptr + '\'' + '}';
    }

    /**
     * Applies the same defaults as the no-argument constructor, then overwrites id, nick and
     * portrait with the arguments, so passing null nick or portrait stores null.
     */
    public UserModel(int id, String nick, String portrait) {
        this.id = 0;
        this.show_uid = "";
        this.nick = "";
        this.portrait = "";
        this.good_id = "";
        this.relation = "null";
        this.isFollowing = false;
        this.id = id;
        this.nick = nick;
        this.portrait = portrait;
    }

    /**
     * Any two UserModel objects with the same id are equal regardless of the other fields: two
     * instances with id 42 and different nicks collapse to one entry in a HashSet.
     */
    public boolean equals(Object o) {
        if (o instanceof UserModel) {
            return this.id == ((UserModel) o).id;
        } else {
            return super.equals(o);
        }
    }

    /**
     * Returning id keeps hashCode consistent with equals, since equal ids give equal hashes.
     */
    public int hashCode() {
        return this.id;
    }

    // Takes the part after "&", drops the city suffix, and falls back to a default name.
    public String getHomeTownCity(String city) {
        // Reads only the argument, not the hometown field. An input with no "&" always ends at the
        // fallback.
        if (!TextUtils.isEmpty(city)) {
            String actualCity;
            if (city.contains("&")) {
                // substring keeps the text from the first "&" onward and replace then removes
                // every "&": "X&Y" gives "Y", and "X&Y&Z" gives "YZ".
                actualCity = city.substring(city.indexOf("&")).replace("&", "");
            } else {
                actualCity = "";
            }
            // When the text ends with the suffix character, replace removes every occurrence of
            // it, not only the trailing one.
            if (actualCity.endsWith("\u5e02")) {
                actualCity = actualCity.replace("\u5e02", "");
            }
            // Covers inputs such as "X&" or a lone suffix after "&", which reduce to an empty
            // string and fall through to the fixed fallback.
            if (!TextUtils.isEmpty(actualCity)) {
                return actualCity;
            }
        }
        return "\u706b\u661f";
    }

    /**
     * Returns null when verify_list is null or empty. Otherwise it returns a new list, possibly
     * empty, of the selected non-null entries in their original order. It filters verify_list, not
     * select_verify_list.
     */
    public List<VerifyInfo> getSelectedVerifyList() {
        if (CollectionHelpers.isEmpty(this.verify_list)) {
            return null;
        }
        List<VerifyInfo> list = new ArrayList();
        for (VerifyInfo info : this.verify_list) {
            if (info != null && info.is_selected) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Returns the first selected non-null entry of verify_list, or null when the list is empty or
     * nothing is selected.
     */
    public VerifyInfo getSelectedVerify() {
        if (CollectionHelpers.isEmpty(this.verify_list)) {
            return null;
        }
        for (VerifyInfo info : this.verify_list) {
            if (info != null && info.is_selected) {
                return info;
            }
        }
        return null;
    }

    /**
     * Strings start as empty text rather than null; relation starts as the four-letter text
     * "null", not a null reference.
     */
    public UserModel() {
        this.id = 0;
        this.show_uid = "";
        this.nick = "";
        this.portrait = "";
        this.good_id = "";
        this.relation = "null";
        this.isFollowing = false;
    }

    /**
     * Every default set here is overwritten by the reads that follow, and readString may put null
     * back into fields that started empty.
     */
    protected UserModel(Parcel in) {
        boolean z = false;
        this.id = 0;
        this.show_uid = "";
        this.nick = "";
        this.portrait = "";
        this.good_id = "";
        this.relation = "null";
        this.isFollowing = false;
        // The read sequence must match writeToParcel exactly, one read per write of the same kind;
        // inserting or moving a field on one side shifts every later value.
        this.id = in.readInt();
        this.show_uid = in.readString();
        this.nick = in.readString();
        this.portrait = in.readString();
        this.good_id = in.readString();
        this.gender = in.readInt();
        this.location = in.readString();
        this.description = in.readString();
        this.third_platform = in.readString();
        this.rank_veri = in.readInt();
        this.veri_info = in.readString();
        // Each list is allocated before readList fills it, so after unparcelling the four lists
        // are non-null whenever reading completes.
        this.verify_list = new ArrayList();
        in.readList(this.verify_list, VerifyInfo.class.getClassLoader());
        this.select_verify_list = new ArrayList();
        in.readList(this.select_verify_list, VerifyInfo.class.getClassLoader());
        this.public_chat_skin = new ArrayList();
        in.readList(this.public_chat_skin, String.class.getClassLoader());
        this.head_frame = new ArrayList();
        in.readList(this.head_frame, HeadFrameInfo.class.getClassLoader());
        this.head_frame_url = in.readString();
        this.head_frame_dy_url = in.readString();
        this.headFramePluginUrl = in.readString();
        this.level = in.readInt();
        this.relation = in.readString();
        // isFollowing was written as 1 or 0; any non-zero byte reads as true.
        if (in.readByte() != (byte) 0) {
            z = true;
        }
        this.isFollowing = z;
        this.emotion = in.readString();
        this.inke_verify = in.readInt();
        this.hometown = in.readString();
        this.verified = in.readString();
        this.profession = in.readString();
        this.verified_reason = in.readString();
        this.birth = in.readString();
        this.verify_type = in.readString();
        this.verify_info = in.readString();
        this.gmutex = in.readString();
        this.ext = (UserCrownInfo) in.readParcelable(UserCrownInfo.class.getClassLoader());
        // liverank is the one field carried by Java serialization rather than as a Parcelable.
        this.liverank = (LiveRank) in.readSerializable();
        this.privilege_info = (PrivilegeModel) in.readParcelable(PrivilegeModel.class.getClassLoader());
        this.hang_pic = in.readString();
        this.ptr = in.readString();
        this.verify_extra = (UserAuthExtra) in.readParcelable(UserAuthExtra.class.getClassLoader());
        this.beliked_num = in.readLong();
        this.follow_num = in.readInt();
        this.fans_num = in.readInt();
        this.vip_lv = in.readInt();
    }

    /**
     * charmLevel, roomVipVerifyUrl, hidden and verified_url are not written, so a parcelled copy
     * holds 0 or null for them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.show_uid);
        dest.writeString(this.nick);
        dest.writeString(this.portrait);
        dest.writeString(this.good_id);
        dest.writeInt(this.gender);
        dest.writeString(this.location);
        dest.writeString(this.description);
        dest.writeString(this.third_platform);
        dest.writeInt(this.rank_veri);
        dest.writeString(this.veri_info);
        dest.writeList(this.verify_list);
        dest.writeList(this.select_verify_list);
        dest.writeList(this.public_chat_skin);
        dest.writeList(this.head_frame);
        dest.writeString(this.head_frame_url);
        dest.writeString(this.head_frame_dy_url);
        dest.writeString(this.headFramePluginUrl);
        dest.writeInt(this.level);
        dest.writeString(this.relation);
        // Booleans are encoded as a single byte, 1 for true and 0 for false, matching the test in
        // the Parcel constructor.
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeString(this.emotion);
        dest.writeInt(this.inke_verify);
        dest.writeString(this.hometown);
        dest.writeString(this.verified);
        dest.writeString(this.profession);
        dest.writeString(this.verified_reason);
        dest.writeString(this.birth);
        dest.writeString(this.verify_type);
        dest.writeString(this.verify_info);
        dest.writeString(this.gmutex);
        // Nested Parcelables are written with their class name, so null values are allowed here
        // and read back as null.
        dest.writeParcelable(this.ext, flags);
        dest.writeSerializable(this.liverank);
        dest.writeParcelable(this.privilege_info, flags);
        dest.writeString(this.hang_pic);
        dest.writeString(this.ptr);
        dest.writeParcelable(this.verify_extra, flags);
        dest.writeLong(this.beliked_num);
        dest.writeInt(this.follow_num);
        dest.writeInt(this.fans_num);
        dest.writeInt(this.vip_lv);
    }

    /**
     * Zero signals that no file descriptors are contained in the parcel.
     */
    public int describeContents() {
        return 0;
    }
}
