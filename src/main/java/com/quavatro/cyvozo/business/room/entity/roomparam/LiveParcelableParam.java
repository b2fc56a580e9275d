/*
 * Wraps a live-room LiveModel in Parcelable form so it can be written to and rebuilt from an
 * Android Parcel. The LiveModel constructor copies each field and wraps creator, link_info and bg
 * in their own Parcelable wrappers, and toLiveModel reverses this by unwrapping them.
 * writeToParcel and the Parcel constructor are a pair that must write and read the same fields in
 * the same order with the same types. specSearchType and specSearchKeyword travel only through the
 * parcel: neither conversion to or from LiveModel touches them.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.LiveauthModel;
import com.quavatro.cyvozo.common.plugin.model.NewbieModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class LiveParcelableParam implements Parcelable {
    /**
     * Entry point the framework uses to rebuild instances from a parcel; Parcelable requires a
     * public static field with exactly this name.
     */
    public static final Parcelable.Creator<LiveParcelableParam> CREATOR = new Parcelable.Creator<LiveParcelableParam>() {
        @Override
        public LiveParcelableParam createFromParcel(Parcel parcel) {
            return new LiveParcelableParam(parcel);
        }

        @Override
        public LiveParcelableParam[] newArray(int i) {
            // Returns an array of nulls of the requested length, as the framework expects for
            // typed array reads.
            return new LiveParcelableParam[i];
        }
    };
    public AdrParcelableParam link_info;
    public int channel_id;
    public String city;
    public UserParcelableParam creator;
    public String create_time;
    public String distance;
    public RoomBgParcelableParam bg = null;
    public String buz_url = null;
    public String extend_type = null;
    public FromEntity fromEntity = null;
    public String friend_rand_id = null;
    public int group = 0;
    public String id = "";
    public String image = null;
    public int landscape = 0;
    public String live_type = null;
    public String sub_live_type = null;
    public int link = 0;
    public int top = 0;
    public int multi = 0;
    public int online_users = 0;
    public String publish_addr = null;
    public String rec = null;
    public int record_seconds = 0;
    public String record_url = null;
    public int room_id = 0;
    public int rotate = 0;
    public int show_id = 0;
    public String share_addr = null;
    public int slot = 0;
    public int status = 0;
    public String stream_addr = null;
    public String tab_key = null;
    public String token = null;
    public int fromUid = 0;
    public int optimal = 0;
    public int ptype = 0;
    public int pub = 0;
    public int pic = 0;
    public int pub_stat = 0;
    /**
     * Starts as a color resource id; both LiveModel conversions and the parcel carry it as a plain
     * int.
     */
    public int nopic_line_color = R.color.inke_color_73;
    public NewbieModel newbie = null;
    public LiveauthModel liveauth = null;
    public int position = 0;
    public String name;
    public int mode = 0;
    /**
     * These two search fields are set only by callers or by reading a parcel, never by the
     * LiveModel constructor.
     */
    public int specSearchType = 0;
    public String specSearchKeyword;
    public boolean isLock = false;

    /**
     * Copies a LiveModel field by field. Scalars and strings are plain assignments, while creator,
     * link_info and bg get new wrapper instances.
     */
    public LiveParcelableParam(LiveModel model) {
        if (model == null) {
            // A null model leaves every field at its declared default, for example id empty,
            // status 0, and creator, link_info and bg null.
            return;
        }
        this.slot = model.slot;
        // Wrapping happens even when model.creator is null; the UserParcelableParam constructor
        // then keeps its own defaults, so creator is non-null with id 0.
        this.creator = new UserParcelableParam(model.creator);
        this.id = model.id;
        this.show_id = model.show_id;
        this.city = model.city;
        this.image = model.image;
        this.name = model.name;
        this.multi = model.multi;
        this.online_users = model.online_users;
        this.status = model.status;
        this.stream_addr = model.stream_addr;
        this.optimal = model.optimal;
        this.room_id = model.room_id;
        this.publish_addr = model.publish_addr;
        this.share_addr = model.share_addr;
        this.top = model.top;
        this.pub = model.pub;
        this.pic = model.pic;
        this.pub_stat = model.pub_stat;
        this.nopic_line_color = model.nopic_line_color;
        this.rec = model.rec;
        this.record_url = model.record_url;
        this.buz_url = model.buz_url;
        this.record_seconds = model.record_seconds;
        this.create_time = model.create_time;
        this.group = model.group;
        this.distance = model.distance;
        this.position = model.position;
        this.fromEntity = model.fromEntity;
        this.rotate = model.rotate;
        this.landscape = model.landscape;
        this.live_type = model.live_type;
        this.tab_key = model.tab_key;
        this.link = model.link;
        this.ptype = model.ptype;
        this.token = model.token;
        this.newbie = model.newbie;
        // link_info and bg (below) are rebuilt as wrappers rather than shared, whereas fromEntity,
        // newbie and liveauth are assigned directly and so refer to the same objects as the model.
        this.link_info = new AdrParcelableParam(model.link_info);
        this.channel_id = model.channel_id;
        this.extend_type = model.extend_type;
        this.liveauth = model.liveauth;
        this.sub_live_type = model.sub_live_type;
        this.friend_rand_id = model.friend_rand_id;
        this.isLock = model.isLock;
        this.bg = new RoomBgParcelableParam(model.bg);
        this.fromUid = model.fromUid;
        this.mode = model.mode;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel has no field tags, so inserting,
     * removing or retyping an entry on only one side shifts every later read; for instance,
     * reading show_id before id would interpret the id string's data as an int.
     */
    protected LiveParcelableParam(Parcel parcel) {
        this.slot = parcel.readInt();
        // Nested Parcelables need a class loader so the framework can find their CREATOR; a null
        // written by writeParcelable comes back as null here.
        this.creator = (UserParcelableParam) parcel.readParcelable(UserParcelableParam.class.getClassLoader());
        this.id = parcel.readString();
        this.show_id = parcel.readInt();
        this.city = parcel.readString();
        this.image = parcel.readString();
        this.name = parcel.readString();
        this.multi = parcel.readInt();
        this.online_users = parcel.readInt();
        this.status = parcel.readInt();
        this.stream_addr = parcel.readString();
        this.optimal = parcel.readInt();
        this.room_id = parcel.readInt();
        this.publish_addr = parcel.readString();
        this.share_addr = parcel.readString();
        this.top = parcel.readInt();
        this.pub = parcel.readInt();
        this.pic = parcel.readInt();
        this.pub_stat = parcel.readInt();
        this.nopic_line_color = parcel.readInt();
        this.rec = parcel.readString();
        this.record_url = parcel.readString();
        this.buz_url = parcel.readString();
        this.record_seconds = parcel.readInt();
        this.create_time = parcel.readString();
        this.group = parcel.readInt();
        this.distance = parcel.readString();
        this.position = parcel.readInt();
        // specSearchType and specSearchKeyword sit between position and fromEntity, matching their
        // place in writeToParcel.
        this.specSearchType = parcel.readInt();
        this.specSearchKeyword = parcel.readString();
        this.fromEntity = (FromEntity) parcel.readParcelable(FromEntity.class.getClassLoader());
        this.rotate = parcel.readInt();
        this.landscape = parcel.readInt();
        this.live_type = parcel.readString();
        this.tab_key = parcel.readString();
        this.ptype = parcel.readInt();
        this.link_info = (AdrParcelableParam) parcel.readParcelable(AdrParcelableParam.class.getClassLoader());
        this.link = parcel.readInt();
        this.token = parcel.readString();
        this.channel_id = parcel.readInt();
        this.newbie = (NewbieModel) parcel.readParcelable(NewbieModel.class.getClassLoader());
        this.extend_type = parcel.readString();
        this.sub_live_type = parcel.readString();
        this.liveauth = (LiveauthModel) parcel.readParcelable(LiveauthModel.class.getClassLoader());
        this.friend_rand_id = parcel.readString();
        // isLock was written as byte 1 or 0; any non-zero byte reads as true.
        this.isLock = parcel.readByte() != 0;
        this.bg = (RoomBgParcelableParam) parcel.readParcelable(RoomBgInfo.class.getClassLoader());
        this.fromUid = parcel.readInt();
        this.mode = parcel.readInt();
    }

    /**
     * Builds a fresh LiveModel from the current fields. The three wrapped objects are unwrapped
     * only when non-null; otherwise the LiveModel keeps whatever its own constructor set.
     */
    public LiveModel toLiveModel() {
        LiveModel liveModel = new LiveModel();
        liveModel.slot = this.slot;
        UserParcelableParam userParcelableParam = this.creator;
        if (userParcelableParam != null) {
            liveModel.creator = userParcelableParam.toUserModel();
        }
        liveModel.id = this.id;
        liveModel.show_id = this.show_id;
        liveModel.city = this.city;
        liveModel.image = this.image;
        liveModel.name = this.name;
        liveModel.multi = this.multi;
        liveModel.online_users = this.online_users;
        liveModel.status = this.status;
        liveModel.stream_addr = this.stream_addr;
        liveModel.optimal = this.optimal;
        liveModel.room_id = this.room_id;
        liveModel.publish_addr = this.publish_addr;
        liveModel.share_addr = this.share_addr;
        liveModel.top = this.top;
        liveModel.pub = this.pub;
        liveModel.pic = this.pic;
        liveModel.pub_stat = this.pub_stat;
        liveModel.nopic_line_color = this.nopic_line_color;
        liveModel.rec = this.rec;
        liveModel.record_url = this.record_url;
        liveModel.buz_url = this.buz_url;
        liveModel.record_seconds = this.record_seconds;
        liveModel.create_time = this.create_time;
        liveModel.group = this.group;
        liveModel.distance = this.distance;
        liveModel.position = this.position;
        // fromEntity, newbie and liveauth are handed over as the same references, so later changes
        // to them show through both objects.
        liveModel.fromEntity = this.fromEntity;
        liveModel.rotate = this.rotate;
        liveModel.landscape = this.landscape;
        liveModel.live_type = this.live_type;
        liveModel.tab_key = this.tab_key;
        liveModel.link = this.link;
        liveModel.ptype = this.ptype;
        liveModel.token = this.token;
        liveModel.newbie = this.newbie;
        liveModel.channel_id = this.channel_id;
        liveModel.extend_type = this.extend_type;
        liveModel.liveauth = this.liveauth;
        liveModel.friend_rand_id = this.friend_rand_id;
        AdrParcelableParam adrParcelableParam = this.link_info;
        if (adrParcelableParam != null) {
            liveModel.link_info = adrParcelableParam.toAdrModel();
        }
        liveModel.sub_live_type = this.sub_live_type;
        liveModel.isLock = this.isLock;
        if (this.bg != null) {
            liveModel.bg = this.bg.toRoomBgInfo();
        }
        liveModel.fromUid = this.fromUid;
        liveModel.mode = this.mode;
        return liveModel;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.slot);
        // Nested Parcelables are written with the same flags passed in, and a null value is
        // written as a null marker.
        parcel.writeParcelable(this.creator, i);
        parcel.writeString(this.id);
        parcel.writeInt(this.show_id);
        parcel.writeString(this.city);
        parcel.writeString(this.image);
        parcel.writeString(this.name);
        parcel.writeInt(this.multi);
        parcel.writeInt(this.online_users);
        parcel.writeInt(this.status);
        parcel.writeString(this.stream_addr);
        parcel.writeInt(this.optimal);
        parcel.writeInt(this.room_id);
        parcel.writeString(this.publish_addr);
        parcel.writeString(this.share_addr);
        parcel.writeInt(this.top);
        parcel.writeInt(this.pub);
        parcel.writeInt(this.pic);
        parcel.writeInt(this.pub_stat);
        parcel.writeInt(this.nopic_line_color);
        parcel.writeString(this.rec);
        parcel.writeString(this.record_url);
        parcel.writeString(this.buz_url);
        parcel.writeInt(this.record_seconds);
        parcel.writeString(this.create_time);
        parcel.writeInt(this.group);
        parcel.writeString(this.distance);
        parcel.writeInt(this.position);
        // Written for the parcel only; neither LiveModel conversion includes these two search
        // fields.
        parcel.writeInt(this.specSearchType);
        parcel.writeString(this.specSearchKeyword);
        parcel.writeParcelable(this.fromEntity, i);
        parcel.writeInt(this.rotate);
        parcel.writeInt(this.landscape);
        parcel.writeString(this.live_type);
        parcel.writeString(this.tab_key);
        parcel.writeInt(this.ptype);
        parcel.writeParcelable(this.link_info, i);
        parcel.writeInt(this.link);
        parcel.writeString(this.token);
        parcel.writeInt(this.channel_id);
        parcel.writeParcelable(this.newbie, i);
        parcel.writeString(this.extend_type);
        parcel.writeString(this.sub_live_type);
        parcel.writeParcelable(this.liveauth, i);
        parcel.writeString(this.friend_rand_id);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        parcel.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(this.bg, i);
        parcel.writeInt(this.fromUid);
        parcel.writeInt(this.mode);
    }
}
