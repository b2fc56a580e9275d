/*
 * Holds one chat message with the same fifteen fields, in the same order, as the CHAT_MESSAGE
 * columns that ChatMessageDao binds and reads. The same fields are also carried across Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep one shared field
 * order, and CREATOR rebuilds instances from a parcel. isNormalStatus derives from status, and
 * both getSort_Key and getSort_key return sort_key.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements IChatMessage, Parcelable {
    /**
     * Null until ChatMessageDao inserts the message and writes the assigned row id back through
     * setId.
     */
    private Long id;

    private long create_time;

    private long update_time;

    private long msgid;

    /**
     * Together with msg_error, the only fields that may be null; both map to the nullable TEXT
     * columns.
     */
    private String content;

    private int status;

    private int type;

    private int has_read;

    /**
     * Stored as 1 or 0 in the database and as a single byte in a parcel.
     */
    private boolean is_sender;

    private long seq_id;

    private int delete_flag;

    private int peer_id;

    private long version_id;

    private String msg_error;

    private long sort_key;


    @Override
    public boolean isNormalStatus() {
        // Only status 0 counts as normal; any other value, negative included, returns false.
        return getStatus() == 0;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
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
    public long getMsgid() {
        return msgid;
    }

    @Override
    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getHas_read() {
        return has_read;
    }

    @Override
    public void setHas_read(int has_read) {
        this.has_read = has_read;
    }

    @Override
    public boolean getIs_sender() {
        return is_sender;
    }

    @Override
    public void setIs_sender(boolean is_sender) {
        this.is_sender = is_sender;
    }

    @Override
    public long getSeq_id() {
        return seq_id;
    }

    @Override
    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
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
    public int getPeer_id() {
        return peer_id;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public long getVersion_id() {
        return version_id;
    }

    @Override
    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    /**
     * Implements the interface's getSort_Key; getSort_key below reads the same field.
     */
    @Override
    public long getSort_Key() {
        return sort_key;
    }


    @Override
    public String getMsg_error() {
        return msg_error;
    }

    @Override
    public void setMsg_error(String msg_error) {
        this.msg_error = msg_error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor exactly.
        dest.writeValue(this.id);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.msgid);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.has_read);
        // One byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.is_sender ? (byte) 1 : (byte) 0);
        dest.writeLong(this.seq_id);
        dest.writeInt(this.delete_flag);
        dest.writeInt(this.peer_id);
        dest.writeLong(this.version_id);
        dest.writeString(this.msg_error);
        dest.writeLong(this.sort_key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in the exact order writeToParcel wrote, with id first via readValue so a null id
     * is restored.
     */
    protected ChatMessage(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.msgid = in.readLong();
        this.content = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.has_read = in.readInt();
        this.is_sender = in.readByte() != 0;
        this.seq_id = in.readLong();
        this.delete_flag = in.readInt();
        this.peer_id = in.readInt();
        this.version_id = in.readLong();
        this.msg_error = in.readString();
        this.sort_key = in.readLong();
    }

    /**
     * Android uses this field to unmarshal ChatMessage objects from a parcel.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Parameter order matches column ordinals 0 to 14, which ChatMessageDao.readEntity relies on
     * when it passes cursor values positionally.
     */
    public ChatMessage(Long id, long create_time, long update_time, long msgid,
            String content, int status, int type, int has_read, boolean is_sender,
            long seq_id, int delete_flag, int peer_id, long version_id,
            String msg_error, long sort_key) {
        this.id = id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.msgid = msgid;
        this.content = content;
        this.status = status;
        this.type = type;
        this.has_read = has_read;
        this.is_sender = is_sender;
        this.seq_id = seq_id;
        this.delete_flag = delete_flag;
        this.peer_id = peer_id;
        this.version_id = version_id;
        this.msg_error = msg_error;
        this.sort_key = sort_key;
    }

    /**
     * Leaves id, content and msg_error null and all numbers 0 or false.
     */
    public ChatMessage() {
    }

    /**
     * Returns the same field as getSort_Key.
     */
    public long getSort_key() {
        return sort_key;
    }

    @Override
    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }
}
