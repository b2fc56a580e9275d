/*
 * Holds the room lock reply, whose data field is a JSON string. The two checks parse it into lock
 * and need_pwd flags.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.JsonConverter;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;

/**
 * data is parsed by JsonConverter into GetRoomPswData on first use and then cached, so a later
 * change to data is not reparsed.
 */
public class GetRoomPsw extends BaseModel {

    @SerializedKey(value = "data")
    public String data;

    private GetRoomPswData obj = null;

    private GetRoomPswData fromObj() {
        if (this.obj == null) {
            this.obj = new JsonConverter().fromJson(this.data, GetRoomPswData.class);
        }
        return obj;
    }

    /**
     * True only when data is present and its lock field is the string lock. A missing or
     * differently spelled value gives false.
     */
    public boolean hasPsw() {
        return this.data != null && fromObj().isLock();
    }

    /**
     * Also needs need_pwd to be the string true. fromObj is called twice but parses only once.
     */
    public boolean needPsw() {
        return this.data != null && fromObj().isLock() && fromObj().needPsw();
    }

    public static class GetRoomPswData implements Serializable {

        @SerializedKey(value = "lock")
        public String lock;

        @SerializedKey(value = "need_pwd")
        public String need_pwd;

        public boolean isLock() {
            return "lock".equals(lock);
        }

        public boolean needPsw() {
            return "true".equals(need_pwd);
        }
    }

}
