/*
 * Holds one chat conversation entry with a peer user, exposing its fields through IChatContact
 * accessors and passing them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the seventeen fields in the same fixed order, because a Parcel carries
 * no field names. CREATOR rebuilds instances from that stream. isLocalDelete is derived from
 * delete_flag, and isNetDelete always reports false.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContact implements IChatContact, Parcelable {
    /**
     * Boxed so it can be null; writeValue keeps a null id intact through a parcel.
     */
    protected Long id;
    public int peer_id;                      // 聊天对方的 id
    protected long create_time;              // 记录创建时间
    public long update_time;              // 服务器更新时间
    public long last_msgid;                  // 和此会话此用户最后一条消息
    public String last_msg;                  // 和此会话最后一条消息摘要
    public String contact_user;              // 其他用户的信息（基本信息） 一个json串
    public int unread_count;               // 和此会话用户未读聊天消息数
    public int contact_type;                 // 联系人类型
    /**
     * A String here, unlike ChatMessage, whose status is an int.
     */
    protected String status;
    public int top_weight;                   // 置顶权重
    protected long local_update_time;             // 本地更新时间
    public int delete_flag;                  // 删除标记，1 为本地删除
    public long version_id;
    public int unread_gift_count;            // 未读礼物消息数
    protected int stick;

    public long sort_key;


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getPeer_id() {
        return peer_id;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public long getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public long getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public long getLast_msgid() {
        return last_msgid;
    }

    @Override
    public void setLast_msgid(long last_msgid) {
        this.last_msgid = last_msgid;
    }

    @Override
    public String getLast_msg() {
        return last_msg;
    }

    @Override
    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    @Override
    public String getContact_user() {
        return contact_user;
    }

    @Override
    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    @Override
    public int getUnread_count() {
        return unread_count;
    }

    @Override
    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public int getContact_type() {
        return contact_type;
    }

    @Override
    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getTop_weight() {
        return top_weight;
    }

    @Override
    public void setTop_weight(int top_weight) {
        this.top_weight = top_weight;
    }

    @Override
    public long getLocal_update_time() {
        return local_update_time;
    }

    @Override
    public void setLocal_update_time(long local_update_time) {
        this.local_update_time = local_update_time;
    }

    @Override
    public int getDelete_flag() {
        return delete_flag;
    }

    @Override
    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }



    @Override
    public boolean isLocalDelete(){
        // Only the exact value 1 counts; for example, delete_flag 1 gives true, while 0 or 2 give
        // false.
        return getDelete_flag() == 1;
    }

    @Override
    public boolean isNetDelete() {
        // Constant false, whatever the fields hold.
        return false;
    }

    @Override
    public long getVersion_id() {
        return version_id;
    }

    @Override
    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    @Override
    public int getUnread_gift_count() {
        return unread_gift_count;
    }

    @Override
    public void setUnread_gift_count(int unread_gift_count) {
        this.unread_gift_count = unread_gift_count;
    }

    /**
     * The parameter order differs from the field declaration order, with sort_key before stick; it
     * is the same order that writeToParcel uses.
     */
    public ChatContact(Long id, int peer_id, long create_time, long update_time,
            long last_msgid, String last_msg, String contact_user, int unread_count,
            int contact_type, String status, int top_weight, long local_update_time,
            int delete_flag, long version_id, int unread_gift_count, long sort_key,
            int stick) {
        this.id = id;
        this.peer_id = peer_id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.last_msgid = last_msgid;
        this.last_msg = last_msg;
        this.contact_user = contact_user;
        this.unread_count = unread_count;
        this.contact_type = contact_type;
        this.status = status;
        this.top_weight = top_weight;
        this.local_update_time = local_update_time;
        this.delete_flag = delete_flag;
        this.version_id = version_id;
        this.unread_gift_count = unread_gift_count;
        this.sort_key = sort_key;
        this.stick = stick;
    }

    /**
     * Leaves id and the three strings null and every number 0.
     */
    public ChatContact() {
    }

    @Override
    public long getSort_key() {
        return sort_key;
    }

    @Override
    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag with the value, which is what lets a null Long be written
        // and read back.
        dest.writeValue(this.id);
        dest.writeInt(this.peer_id);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.last_msgid);
        // writeString accepts null, and readString returns null for it, so null text survives the
        // round trip.
        dest.writeString(this.last_msg);
        dest.writeString(this.contact_user);
        dest.writeInt(this.unread_count);
        dest.writeInt(this.contact_type);
        dest.writeString(this.status);
        dest.writeInt(this.top_weight);
        dest.writeLong(this.local_update_time);
        dest.writeInt(this.delete_flag);
        dest.writeLong(this.version_id);
        dest.writeInt(this.unread_gift_count);
        dest.writeLong(this.sort_key);
        // stick is written last; the Parcel constructor must read it last too, or every later read
        // would shift.
        dest.writeInt(stick);
    }

    protected ChatContact(Parcel in) {
        // readValue uses the class loader to restore the boxed Long and returns null when null was
        // written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.peer_id = in.readInt();
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.last_msgid = in.readLong();
        this.last_msg = in.readString();
        this.contact_user = in.readString();
        this.unread_count = in.readInt();
        this.contact_type = in.readInt();
        this.status = in.readString();
        this.top_weight = in.readInt();
        this.local_update_time = in.readLong();
        this.delete_flag = in.readInt();
        this.version_id = in.readLong();
        this.unread_gift_count = in.readInt();
        this.sort_key = in.readLong();
        this.stick = in.readInt();
    }

    /**
     * Android finds this field to unmarshal ChatContact objects; newArray serves typed arrays of
     * them.
     */
    public static final Creator<ChatContact> CREATOR = new Creator<ChatContact>() {
        @Override
        public ChatContact createFromParcel(Parcel source) {
            return new ChatContact(source);
        }

        @Override
        public ChatContact[] newArray(int size) {
            return new ChatContact[size];
        }
    };

    @Override
    public int getStick() {
        return stick;
    }

    @Override
    public void setStick(int stick) {
        this.stick = stick;
    }
}
