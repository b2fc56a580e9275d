/*
 * Holds one live room's data as public fields and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * and CREATOR calls that constructor, so the two lists must be changed together. equals and
 * hashCode decide identity by creator id when isByFilterCreatorId is set and a creator exists, and
 * by the room id string otherwise. The is… helpers classify a room by comparing live_type or
 * extend_type with the string constants, and isCreator checks the creator against the logged-in
 * account.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.CurrentAccount;

import java.util.ArrayList;

public class LiveModel extends BaseModel implements Parcelable {
    /**
     * liveTag is not written by writeToParcel, and neither are labor, guide_room, checkLabor,
     * icon_id or icon_url below, so a copy rebuilt from a Parcel holds 0, false or null in these
     * fields.
     */
    @SerializedKey(value = "live_tag")
    public int liveTag;
    public String image;
    public boolean labor;
    public int guide_room;
    public int checkLabor;
    public int icon_id;
    public String icon_url;
    public TagsBean tags;
    @SerializedKey(value = "nature_tag")
    public RoomNatureModel roomNatureModel;//房间来源模型

    public AdrModel link_info;
    public LiveActiveInfoModel act_info;
    /**
     * 房间类型【0：民间天堂房，1：经典直播房，2：好友交友房，3：同乐，999：系统账号】
     */
    @SerializedKey(value = "playmode")
    public int mode;
    /**
     * CLASSIC_MODE, FRIEND_MODE and ACCOMPANY_MODE (further down) hold the mode values 1, 2 and 3
     * listed in the mode doc above; nothing in this class compares mode with them.
     */
    public static final int CLASSIC_MODE = 1;
    public static final int FRIEND_MODE = 2;

    /**
     * 旋转模式，0:手机为前置/后置时是横向，横屏模式；1:手机为前置/后置时是竖向，竖屏模式
     */
    public boolean isWideScreen() {
        // True only when rotate is 0 (landscape). The push-side landscape flag is not consulted here.
        return this.rotate == 0;
    }

    public RoomBgInfo bg;
    /**
     * NEWBIE_LIVE, FRIEND_LIVE, CHANNEL_LIVE and AUDIO_CLUB are matched exactly and
     * case-sensitively against live_type by isNewBie, isMultiLive, isPublic and isAudioClub.
     */
    public static final String NEWBIE_LIVE = "newbie";
    public static final String FRIEND_LIVE = "friendlive";
    public static final String CHANNEL_LIVE = "public";
    public static final String NORNAL_LIVE = "normal_live";
    public static final String AUDIO_LIVE = "audiolive";
    public static final String AUDIO_CLUB = "lovepiggy_residentlive";
    public CreatorLiveLabelModel extra;
    public FromEntity fromEntity;
    public int fromUid;
    public String recommend_reason;
    public int slot;
    public UserModel creator;
    /**
     * id starts as an empty string, so equals and hashCode can call methods on it for a model
     * built with either non-Parcel constructor; the Parcel constructor replaces it with the string
     * read back, which is null if null was written.
     */
    public String id = "";
    public int show_id = 0;
    public String city;
    public String name;
    public int multi;
    public int link;
    public int online_users;
    public int status;
    public String stream_addr;
    public String sub_live_type;
    public int optimal = 0; // 版本，0：初始版本；1：优化版本(流程优化)
    public int room_id;
    public String room_title;
    public String publish_addr;
    public String share_addr;
    public String live_type;
    public String tab_key;//直播分组
    public String friend_rand_id;//好友群聊所需要字段
    public int channel_id;
    public String bg_image;
    public String text; // 直播间背景标签的中文
    public String channel_tag; // 直播间背景标签的英文
    public int top; // 顶流类型 1日 2周 3日
    public int pic;
    public int pub;
    public int landscape;//推流，判断宽窄屏，1：表示横屏
    public int ptype;


    public int pub_stat = 1; // 0:非公开，1:免费公开,2收费公开 3:密码公开
    public int nopic_line_color;//Android无封面时生成封面的随机配色，跟颜色数组的index对应
    public String rec; // 直播录制路径

    public String record_url;//直播录屏地址
    public String buz_url;
    public int record_seconds; //直播录屏时间

    //视频列表额外参数
    public String desc; //保存接口返回的desc字段
    public String color;
    public String start; //视频起始时间
    public String end; //视频结束时间
    public String stime; //当次网络请求的数据最大时间timestamp
    public String etime; //当次网络请求的数据最小时间timestamp
    public ArrayList<Resource> like; // 喜欢
    //视频结束

    //推荐直播间参数
    public int tag_id;
    public String distance = "";
    public int position;
    public int rotate; // 旋转模式，0:手机为前置/后置时是横向，横屏模式；1:手机为前置/后置时是竖向，竖屏模式
    public NewbieModel newbie; // 新人房
    public LiveauthModel liveauth;// 公安网安备案房间标识

    public String token;
    public String create_time; // 开播时间,拉流时候的共同毫秒时间戳

    public boolean first_create;//是否是首次创建，根据后台下发的模式进行刷新游戏服务
    public int group;// 直播间大小  1:普通直播间  2：大直播间  3：超大直播间
    public String share_desc;//分享语
    public ExtraPubInfo extra_pubinfo;
    public long sync_key;
    /**
     * A model built without a Parcel starts at -1 here; a Parcel copy takes the sender's value
     * instead.
     */
    public int bgIndex = -1;//背景样式下标
    public boolean isLock;//设置密码后，状态为上锁状态
    public boolean isFavorite;//是否收藏该直播间
    public UserModel share_user;//分享人
    public int is_collect;    //是否收藏，是否自动收藏
    public String extend_type;//类型标识，hq 为高清房

    public LiveauthModel getLiveauthModel() {
        return liveauth;
    }

    /**
     * Returns true for the same reference and false for null or a non-LiveModel. Whether creators
     * or room ids are then compared depends only on this object's isByFilterCreatorId and creator,
     * not on the other object's flag.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof LiveModel)) {
            return false;
        }

        // In creator mode, two rooms with the same creator id are equal even if their room ids
        // differ. An other object without a creator is not equal here.
        if (isByFilterCreatorId && creator != null) {
            return ((LiveModel) object).creator != null && creator.id == ((LiveModel) object).creator.id;
        } else {
            // Room id comparison, made by calling equals on this object's id, so that id must not
            // be null here.
            return id.equals(((LiveModel) object).id);
        }
    }

    /**
     * creator.id is returned directly only in creator mode and only when the id is positive; for
     * example, creator 42 hashes to 42. A creator id of 0 or below falls back to id.hashCode(), as
     * does a model without the flag or without a creator.
     */
    @Override
    public int hashCode() {
        if (isByFilterCreatorId && creator != null && creator.id > 0) {
            return creator.id;
        }

        return id.hashCode();
    }

    /**
     * True only when live_type is exactly "friendlive"; null or empty gives false.
     */
    public boolean isMultiLive() {
        if (TextUtils.isEmpty(live_type)) {
            return false;
        }
        return TextUtils.equals(FRIEND_LIVE, live_type);
    }

    /**
     * Always returns false, whatever the fields hold.
     */
    public boolean isMultiWithNewUi() {
        return false;
    }

    /**
     * Exact, case-sensitive match of live_type against "public"; null gives false.
     */
    public boolean isPublic() {
        return TextUtils.equals(CHANNEL_LIVE, live_type);
    }

    public boolean isNewBie() {
        return TextUtils.equals(NEWBIE_LIVE, live_type);
    }

    /**
     * The match ignores case, so "HQ" also counts, and a null extend_type gives false because
     * equalsIgnoreCase is called on the literal.
     */
    public boolean isHqRoom() {
        return "hq".equalsIgnoreCase(extend_type);
    }

    public boolean playPreLive;//本地逻辑控制播放预览直播间，和服务器字段playback无关

    /**
     * Same pattern as isMultiLive, but it compares against AUDIO_CLUB.
     */
    public boolean isAudioClub() {
        if (TextUtils.isEmpty(live_type)) {
            return false;
        }

        return TextUtils.equals(AUDIO_CLUB, live_type);
    }

    /**
     * A null creator gives false without consulting CurrentAccount.getInstance(). Otherwise
     * its first check must pass and its second call's value must equal creator.id.
     */
    public boolean isCreator() {
        if (this.creator == null) {
            return false;
        }

        return CurrentAccount.getInstance().isLoggedIn() && this.creator.id == CurrentAccount.getInstance().getUid();
    }

    public static final int ACCOMPANY_MODE = 3;

    public static final int AUDIO_ROOM_ID = 400;

    public static final int AUDIO_CLUB_ROOM_ID = 600;

    /**
     * Sets only isNull; every other field keeps its declared default (id "", pub_stat 1, bgIndex
     * -1). Field initializers run before this body, so the passed value overrides isNull's own
     * initializer.
     */
    public LiveModel(boolean isNull) {
        this.isNull = isNull;
    }

    public LiveModel() {
    }

    //空值标识
    public boolean isNull = false;

    public static final String GAME_KEY = "game";

    /**
     * 根据创建房间者id过滤 - 友聊房创建，必须为有效值
     */
    public boolean isByFilterCreatorId = false;


    /**
     * Returns 0, declaring no file descriptors among the written data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back one for one;
     * inserting, removing or reordering a write without the matching read shifts every later
     * value. Booleans go out as a single byte, 1 or 0, and nested models go through
     * writeParcelable, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slot);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.id);
        dest.writeInt(this.show_id);
        dest.writeString(this.city);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeInt(this.multi);
        dest.writeInt(this.link);
        dest.writeInt(this.online_users);
        dest.writeInt(this.status);
        dest.writeString(this.stream_addr);
        dest.writeString(this.sub_live_type);
        dest.writeInt(this.optimal);
        dest.writeInt(this.room_id);
        dest.writeString(this.publish_addr);
        dest.writeString(this.share_addr);
        dest.writeInt(this.top);
        dest.writeInt(this.pub);
        dest.writeInt(this.pic);
        dest.writeInt(this.pub_stat);
        dest.writeInt(this.nopic_line_color);
        dest.writeString(this.rec);
        dest.writeString(this.record_url);
        dest.writeString(this.buz_url);
        dest.writeInt(this.record_seconds);
        dest.writeString(this.create_time);
        dest.writeInt(this.group);
        dest.writeString(this.distance);
        dest.writeInt(this.position);
        dest.writeInt(this.rotate);
        dest.writeInt(this.landscape);
        dest.writeInt(this.tag_id);
        dest.writeString(this.token);
        dest.writeParcelable(this.fromEntity, flags);
        dest.writeInt(this.fromUid);
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.recommend_reason);
        dest.writeString(this.live_type);
        dest.writeString(this.tab_key);
        dest.writeParcelable(this.link_info, flags);
        dest.writeParcelable(this.act_info, flags);
        dest.writeInt(this.ptype);
        dest.writeByte(this.isByFilterCreatorId ? (byte) 1 : (byte) 0);
        // A null list is written as a -1 count and comes back as null from createTypedArrayList,
        // so null and empty lists stay distinct.
        dest.writeTypedList(this.like);
        dest.writeByte(this.playPreLive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNull ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.extra_pubinfo, flags);
        dest.writeInt(this.channel_id);
        dest.writeString(this.bg_image);
        dest.writeString(this.text);
        dest.writeString(this.channel_tag);
        dest.writeParcelable(this.newbie, flags);
        dest.writeString(this.extend_type);
        dest.writeParcelable(this.liveauth, flags);
        dest.writeString(this.friend_rand_id);
        dest.writeParcelable(this.tags, flags);
        dest.writeByte(this.first_create ? (byte) 1 : (byte) 0);
        dest.writeString(this.share_desc);
        dest.writeLong(this.sync_key);
        dest.writeInt(this.bgIndex);
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.share_user, flags);
        dest.writeString(this.desc);
        dest.writeString(this.color);
        dest.writeString(this.room_title);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeInt(this.is_collect);
        dest.writeParcelable(this.bg, flags);
        dest.writeInt(this.mode);
        // Last write; a field added after this needs its read placed after the roomNatureModel
        // read.
        dest.writeParcelable(this.roomNatureModel, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Declared field initializers run first, so
     * id, pub_stat and bgIndex are overwritten with the parceled values, while fields that are not
     * parceled keep their defaults. Each readParcelable passes the nested class's loader so that
     * class can be found.
     */
    protected LiveModel(Parcel in) {
        this.slot = in.readInt();
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.id = in.readString();
        this.show_id = in.readInt();
        this.city = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.multi = in.readInt();
        this.link = in.readInt();
        this.online_users = in.readInt();
        this.status = in.readInt();
        this.stream_addr = in.readString();
        this.sub_live_type = in.readString();
        this.optimal = in.readInt();
        this.room_id = in.readInt();
        this.publish_addr = in.readString();
        this.share_addr = in.readString();
        this.top = in.readInt();
        this.pub = in.readInt();
        this.pic = in.readInt();
        this.pub_stat = in.readInt();
        this.nopic_line_color = in.readInt();
        this.rec = in.readString();
        this.record_url = in.readString();
        this.buz_url = in.readString();
        this.record_seconds = in.readInt();
        this.create_time = in.readString();
        this.group = in.readInt();
        this.distance = in.readString();
        this.position = in.readInt();
        this.rotate = in.readInt();
        this.landscape = in.readInt();
        this.tag_id = in.readInt();
        this.token = in.readString();
        this.fromEntity = in.readParcelable(FromEntity.class.getClassLoader());
        this.fromUid = in.readInt();
        this.extra = in.readParcelable(CreatorLiveLabelModel.class.getClassLoader());
        this.recommend_reason = in.readString();
        this.live_type = in.readString();
        this.tab_key = in.readString();
        this.link_info = in.readParcelable(AdrModel.class.getClassLoader());
        this.act_info = in.readParcelable(LiveActiveInfoModel.class.getClassLoader());
        this.ptype = in.readInt();
        // Restoring the flag here, together with creator above, makes a copy use the same equals
        // and hashCode rule as the sender.
        this.isByFilterCreatorId = in.readByte() != 0;
        this.like = in.createTypedArrayList(Resource.CREATOR);
        this.playPreLive = in.readByte() != 0;
        this.isNull = in.readByte() != 0;
        this.extra_pubinfo = in.readParcelable(ExtraPubInfo.class.getClassLoader());
        this.channel_id = in.readInt();
        this.bg_image = in.readString();
        this.text = in.readString();
        this.channel_tag = in.readString();
        this.newbie = in.readParcelable(NewbieModel.class.getClassLoader());
        this.extend_type = in.readString();
        this.liveauth = in.readParcelable(LiveauthModel.class.getClassLoader());
        this.friend_rand_id = in.readString();
        this.tags = in.readParcelable(TagsBean.class.getClassLoader());
        this.first_create = in.readByte() != 0;
        this.share_desc = in.readString();
        this.sync_key = in.readLong();
        this.bgIndex = in.readInt();
        this.isLock = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.share_user = in.readParcelable(UserModel.class.getClassLoader());
        this.desc = in.readString();
        this.color = in.readString();
        this.room_title = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.stime = in.readString();
        this.etime = in.readString();
        this.is_collect = in.readInt();
        this.bg = in.readParcelable(RoomBgInfo.class.getClassLoader());
        this.mode = in.readInt();
        this.roomNatureModel = in.readParcelable(RoomNatureModel.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<LiveModel> CREATOR = new Parcelable.Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    private static final long serialVersionUID = 1L;
}
