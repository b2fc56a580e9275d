/*
 * Holds one user's privilege data as a tree of nested beans: a PrettyNumberModel, auth values,
 * dialog info with a title and head-line icons, badges, a count line with link and message, VIP
 * detail, chat display info and an UpstartBean. Each field carries a @SerializedKey whose value
 * matches the field's own name. writeToParcel and the Parcel constructor walk the same fields in
 * the same order, and each nested bean writes its own fields in turn, so the parcel is a
 * depth-first flattening of the tree. CREATOR rebuilds the tree through that constructor, which
 * reaches the nested beans' CREATORs via readParcelable.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 权益管理类
 */
public class PrivilegeModel extends BaseModel implements Parcelable {

    /**
     * Public with no getter or setter; it is written with writeParcelable, so PrettyNumberModel
     * has to implement Parcelable for this class to compile.
     */
    @SerializedKey(value = "good_number")
    public PrettyNumberModel good_number; //靓号模型

    @SerializedKey(value = "auth_privilege")
    private AuthPrivilegeBean auth_privilege; //权益

    /**
     * Public, and also reachable through getDialog_info and setDialog_info; both paths touch the
     * same field.
     */
    @SerializedKey(value = "dialog_info")
    public DialogInfoBean dialog_info; //弹层信息

    /**
     * Written element by element with writeList, which picks a format from each element's runtime
     * type rather than from a CREATOR named here.
     */
    @SerializedKey(value = "badges")
    private List<BadgesBean> badges;

    /**
     * The element type is DialogInfoBean.HeadLineBean, which has only icon.
     * ChatInfoBean.HeadLineBean shares the simple name but adds type and icon_res, so keep the
     * qualifier when editing.
     */
    @SerializedKey(value = "head_line")
    private List<DialogInfoBean.HeadLineBean> head_line;

    @SerializedKey(value = "count_line")
    public CountLineBean count_line;

    @SerializedKey(value = "detail")
    private DetailBean detail;

    @SerializedKey(value = "chat_info")
    private ChatInfoBean chat_info;

    /**
     * UpstartBean is Serializable but not Parcelable, so this is the one field stored with
     * writeSerializable, at the end of the parcel.
     */
    @SerializedKey(value = "upstart")
    public UpstartBean upstart;

    public ChatInfoBean getChat_info() {
        return chat_info;
    }

    public void setChat_info(ChatInfoBean chat_info) {
        this.chat_info = chat_info;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public CountLineBean getCount_line() {
        return count_line;
    }

    public void setCount_line(CountLineBean count_line) {
        this.count_line = count_line;
    }

    public List<DialogInfoBean.HeadLineBean> getHead_line() {
        return head_line;
    }

    public void setHead_line(List<DialogInfoBean.HeadLineBean> head_line) {
        this.head_line = head_line;
    }

    public AuthPrivilegeBean getAuth_privilege() {
        return auth_privilege;
    }

    public void setAuth_privilege(AuthPrivilegeBean auth_privilege) {
        this.auth_privilege = auth_privilege;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public List<BadgesBean> getBadges() {
        return badges;
    }

    public void setBadges(List<BadgesBean> badges) {
        this.badges = badges;
    }

    /**
     * Only Serializable: its int icon goes through Java serialization when a PrivilegeModel is
     * parcelled.
     */
    public static class UpstartBean implements Serializable {
        @SerializedKey(value = "icon")
        public int icon;
    }

    /**
     * Chat display data: a LevelCoverBean followed by its own head-line list, parcelled in that
     * order.
     */
    public static class ChatInfoBean extends BaseModel implements Parcelable {
        @SerializedKey(value = "level_cover")
        private LevelCoverBean level_cover;

        /**
         * The qualifier makes explicit that this is the nested class below, with icon, type and
         * icon_res.
         */
        @SerializedKey(value = "head_line")
        private List<ChatInfoBean.HeadLineBean> head_line;

        public LevelCoverBean getLevel_cover() {
            return level_cover;
        }

        public void setLevel_cover(LevelCoverBean level_cover) {
            this.level_cover = level_cover;
        }

        public List<ChatInfoBean.HeadLineBean> getHead_line() {
            return head_line;
        }

        public void setHead_line(List<ChatInfoBean.HeadLineBean> head_line) {
            this.head_line = head_line;
        }

        public static class LevelCoverBean extends BaseModel implements Parcelable {
            @SerializedKey(value = "icon_left")
            private int icon_left;

            public int getIcon_left() {
                return icon_left;
            }

            public void setIcon_left(int icon_left) {
                this.icon_left = icon_left;
            }

            /**
             * A single int is the whole parcel form, so the Parcel constructor must read exactly
             * one int back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.icon_left);
            }

            public LevelCoverBean() {
            }

            protected LevelCoverBean(Parcel in) {
                this.icon_left = in.readInt();
            }

            /**
             * Lets readParcelable in ChatInfoBean rebuild this bean: createFromParcel calls the
             * protected Parcel constructor, and newArray only allocates an array of the given
             * size.
             */
            public static final Creator<LevelCoverBean> CREATOR = new Creator<LevelCoverBean>() {
                @Override
                public LevelCoverBean createFromParcel(Parcel source) {
                    return new LevelCoverBean(source);
                }

                @Override
                public LevelCoverBean[] newArray(int size) {
                    return new LevelCoverBean[size];
                }
            };

            /**
             * Returns 0 because the bean holds only an int and has no file descriptors to flag.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Has no CREATOR of its own; it reaches a parcel only as an element of the head_line list
         * through writeList.
         */
        public static class HeadLineBean extends BaseModel {
            @SerializedKey(value = "icon")
            private int icon;

            @SerializedKey(value = "type")
            private int type;

            @SerializedKey(value = "icon_res")
            private int icon_res;

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIcon_res() {
                return icon_res;
            }

            public void setIcon_res(int icon_res) {
                this.icon_res = icon_res;
            }
        }

        /**
         * Writes level_cover first, then head_line, and the constructor below reads them in that
         * order. A null level_cover is written as a null marker and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.level_cover, flags);
            dest.writeList(this.head_line);
        }

        public ChatInfoBean() {
        }

        protected ChatInfoBean(Parcel in) {
            // The class loader passed in lets readParcelable resolve the class name stored in the
            // parcel and find its CREATOR.
            this.level_cover = in.readParcelable(LevelCoverBean.class.getClassLoader());
            // readList appends into the list it is given, so a new ArrayList is created first. The
            // field is therefore non-null after unparcelling, and it is empty when no elements
            // were written.
            this.head_line = new ArrayList<ChatInfoBean.HeadLineBean>();
            in.readList(this.head_line, ChatInfoBean.HeadLineBean.class.getClassLoader());
        }

        public static final Creator<ChatInfoBean> CREATOR = new Creator<ChatInfoBean>() {
            @Override
            public ChatInfoBean createFromParcel(Parcel source) {
                return new ChatInfoBean(source);
            }

            @Override
            public ChatInfoBean[] newArray(int size) {
                return new ChatInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Wraps a single VipBean, parcelled as one nested Parcelable.
     */
    public static class DetailBean extends BaseModel implements Parcelable {
        @SerializedKey(value = "vip")
        private VipBean vip;

        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.vip, flags);
        }

        public DetailBean() {
        }

        /**
         * Rebuilds vip through VipBean.CREATOR; the result is null if null was written.
         */
        protected DetailBean(Parcel in) {
            this.vip = in.readParcelable(VipBean.class.getClassLoader());
        }

        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public static class VipBean extends BaseModel implements Parcelable {
            @SerializedKey(value = "level")
            private int level;

            @SerializedKey(value = "name")
            private String name;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Writes the int level before the String name. The constructor must call readInt and
             * then readString, or the values land in the wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.level);
                dest.writeString(this.name);
            }

            public VipBean() {
            }

            protected VipBean(Parcel in) {
                this.level = in.readInt();
                this.name = in.readString();
            }

            public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
                @Override
                public VipBean createFromParcel(Parcel source) {
                    return new VipBean(source);
                }

                @Override
                public VipBean[] newArray(int size) {
                    return new VipBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

    /**
     * Holds a count, an href, a msg and an int type, each a separate value in the parcel.
     */
    public static class CountLineBean extends BaseModel implements Parcelable {
        @SerializedKey(value = "count")
        private int count;

        @SerializedKey(value = "href")
        private String href;

        @SerializedKey(value = "msg")
        private String msg;

        @SerializedKey(value = "type")
        private int type;


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The write order is int, String, String, int, and the constructor mirrors it field for
         * field. A new field must be added at the same position on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            dest.writeString(this.href);
            dest.writeString(this.msg);
            dest.writeInt(this.type);
        }

        public CountLineBean() {
        }

        /**
         * Reads two ints and two Strings in the order they were written; a null href or msg comes
         * back as null.
         */
        protected CountLineBean(Parcel in) {
            this.count = in.readInt();
            this.href = in.readString();
            this.msg = in.readString();
            this.type = in.readInt();
        }

        public static final Creator<CountLineBean> CREATOR = new Creator<CountLineBean>() {
            @Override
            public CountLineBean createFromParcel(Parcel source) {
                return new CountLineBean(source);
            }

            @Override
            public CountLineBean[] newArray(int size) {
                return new CountLineBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Dialog data: a public TitleBean and a list of DialogInfoBean.HeadLineBean, the same element
     * type PrivilegeModel uses for its own head_line.
     */
    public static class DialogInfoBean extends BaseModel implements Parcelable {
        @SerializedKey(value = "title")
        public TitleBean title;

        @SerializedKey(value = "head_line")
        private List<HeadLineBean> head_line;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<HeadLineBean> getHead_line() {
            return head_line;
        }

        public void setHead_line(List<HeadLineBean> head_line) {
            this.head_line = head_line;
        }

        /**
         * Holds two ints, title_icon and user_card_res, parcelled in that order.
         */
        public static class TitleBean extends BaseModel implements Parcelable {
            @SerializedKey(value = "title_icon")
            private int title_icon;

            @SerializedKey(value = "user_card_res")
            private int user_card_res;

            /**
             * getIcon and setIcon read and write title_icon; there is no accessor named after the
             * field itself.
             */
            public int getIcon() {
                return title_icon;
            }

            public void setIcon(int title_icon) {
                this.title_icon = title_icon;
            }

            public int getUser_card_res() {
                return user_card_res;
            }

            public void setUser_card_res(int user_card_res) {
                this.user_card_res = user_card_res;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.title_icon);
                dest.writeInt(this.user_card_res);
            }

            public TitleBean() {
            }

            protected TitleBean(Parcel in) {
                this.title_icon = in.readInt();
                this.user_card_res = in.readInt();
            }

            public static final Creator<TitleBean> CREATOR = new Creator<TitleBean>() {
                @Override
                public TitleBean createFromParcel(Parcel source) {
                    return new TitleBean(source);
                }

                @Override
                public TitleBean[] newArray(int size) {
                    return new TitleBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Holds only an int icon. It is used inside this dialog and as the element type of
         * PrivilegeModel's top-level head_line.
         */
        public static class HeadLineBean extends BaseModel {
            @SerializedKey(value = "icon")
            private int icon;

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }
        }

        /**
         * Follows the constructor's read order: title first, then head_line.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.title, flags);
            dest.writeList(this.head_line);
        }

        public DialogInfoBean() {
        }

        protected DialogInfoBean(Parcel in) {
            this.title = in.readParcelable(TitleBean.class.getClassLoader());
            // head_line is created before readList for the same reason as in ChatInfoBean, so it
            // is never null after unparcelling.
            this.head_line = new ArrayList<HeadLineBean>();
            in.readList(this.head_line, HeadLineBean.class.getClassLoader());
        }

        public static final Creator<DialogInfoBean> CREATOR = new Creator<DialogInfoBean>() {
            @Override
            public DialogInfoBean createFromParcel(Parcel source) {
                return new DialogInfoBean(source);
            }

            @Override
            public DialogInfoBean[] newArray(int size) {
                return new DialogInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds two int permission values, chat_auth then lku_auth, parcelled in declaration order.
     */
    public static class AuthPrivilegeBean extends BaseModel implements Parcelable {
        @SerializedKey(value = "chat_auth")
        private int chat_auth; //对话弹条权限
        @SerializedKey(value = "lku_auth")
        private int lku_auth;

        public int getChat_auth() {
            return chat_auth;
        }

        public void setChat_auth(int chat_auth) {
            this.chat_auth = chat_auth;
        }

        public int getLku_auth() {
            return lku_auth;
        }

        public void setLku_auth(int lku_auth) {
            this.lku_auth = lku_auth;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chat_auth);
            dest.writeInt(this.lku_auth);
        }

        public AuthPrivilegeBean() {
        }

        /**
         * Both values are ints, so swapping the read order would not fail; it would silently
         * exchange chat_auth and lku_auth.
         */
        protected AuthPrivilegeBean(Parcel in) {
            this.chat_auth = in.readInt();
            this.lku_auth = in.readInt();
        }

        public static final Creator<AuthPrivilegeBean> CREATOR = new Creator<AuthPrivilegeBean>() {
            @Override
            public AuthPrivilegeBean createFromParcel(Parcel source) {
                return new AuthPrivilegeBean(source);
            }

            @Override
            public AuthPrivilegeBean[] newArray(int size) {
                return new AuthPrivilegeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds only an int icon and an int pos. It has no CREATOR and reaches a parcel only inside
     * PrivilegeModel's badges list.
     */
    public static class BadgesBean extends BaseModel {
        @SerializedKey(value = "icon")
        private int icon;
        @SerializedKey(value = "pos")
        private int pos;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Nine fields are written in a fixed order: good_number, auth_privilege, dialog_info, badges,
     * head_line, count_line, detail, chat_info, upstart. The Parcel constructor reads the same
     * nine in the same sequence, so inserting, removing or reordering a field on one side
     * misaligns every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the runtime class name before the bean's own fields, or a null
        // marker when the field is null. readParcelable uses this to return null or to pick the
        // right CREATOR.
        dest.writeParcelable(this.good_number, flags);
        dest.writeParcelable(this.auth_privilege, flags);
        dest.writeParcelable(this.dialog_info, flags);
        dest.writeList(this.badges);
        dest.writeList(this.head_line);
        dest.writeParcelable(this.count_line, flags);
        dest.writeParcelable(this.detail, flags);
        dest.writeParcelable(this.chat_info, flags);
        // upstart goes last, through Java serialization; a null upstart is read back as null.
        dest.writeSerializable(this.upstart);
    }

    public PrivilegeModel() {
    }

    /**
     * Each readParcelable gets the class loader of the type expected in that slot, so the class
     * name stored in the parcel can be resolved.
     */
    protected PrivilegeModel(Parcel in) {
        this.good_number = in.readParcelable(PrettyNumberModel.class.getClassLoader());
        this.auth_privilege = in.readParcelable(AuthPrivilegeBean.class.getClassLoader());
        this.dialog_info = in.readParcelable(DialogInfoBean.class.getClassLoader());
        // Both lists are created before readList fills them. As a result, badges and head_line are
        // non-null after unparcelling even if they were null when written.
        this.badges = new ArrayList<BadgesBean>();
        in.readList(this.badges, BadgesBean.class.getClassLoader());
        this.head_line = new ArrayList<DialogInfoBean.HeadLineBean>();
        in.readList(this.head_line, DialogInfoBean.HeadLineBean.class.getClassLoader());
        this.count_line = in.readParcelable(CountLineBean.class.getClassLoader());
        this.detail = in.readParcelable(DetailBean.class.getClassLoader());
        this.chat_info = in.readParcelable(ChatInfoBean.class.getClassLoader());
        // The cast expects the serialized object to be an UpstartBean or null; readSerializable
        // returns null when null was written.
        this.upstart = (UpstartBean) in.readSerializable();
    }

    /**
     * Android uses this whenever a PrivilegeModel is read back with readParcelable or out of a
     * Bundle; it delegates to the protected constructor.
     */
    public static final Creator<PrivilegeModel> CREATOR = new Creator<PrivilegeModel>() {
        @Override
        public PrivilegeModel createFromParcel(Parcel source) {
            return new PrivilegeModel(source);
        }

        @Override
        public PrivilegeModel[] newArray(int size) {
            return new PrivilegeModel[size];
        }
    };

    /**
     * 0 means the contents hold no file descriptors; every describeContents in this file returns
     * 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
