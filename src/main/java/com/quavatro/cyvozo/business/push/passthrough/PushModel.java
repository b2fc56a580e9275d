/*
 * Holds one server push message as public fields, so it can be filled from a payload and passed
 * between components. It is Serializable so it can travel as an Intent extra; PushTransActivity
 * reads it back under the key "PUSH_MODEL". The nested Alert and LiveInfo types hold the alert
 * text and the live-room details. A set of string constants and a partial toString sit alongside
 * the fields.
 */
package com.quavatro.cyvozo.business.push.passthrough;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.room.sdkstream.entry.SDKStreamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: push 服务器消息model
 */
public class PushModel implements Serializable, ProguardKeep {

    /**
     * In a newly constructed object, fields given "" or an empty list start non-null. taskid,
     * title, subtitle, image_url, live_info, alert and push_channel start null, so readers must
     * handle null for those.
     */
    public String client_config = "";
    public String cmd = "";
    public String type = "";
    public String abs = "";
    public String link = "";
    public int sys;
    public String user = "";
    public int timestamp;
    public String taskid;
    public String title;
    public String subtitle;
    public String image_url;
    public int sender;

    /**
     * Both lists start empty rather than null, so iterating them needs no null check unless a
     * deserializer replaces them.
     */
    public ArrayList<String> rand = new ArrayList<>();
    public List<SDKStreamResult> info = new ArrayList<>();
    public LiveInfo live_info;
    public String busi_type = "";
    public int status;
    public Alert alert;

    public String push_channel;

    /**
     * These deprecated fields are private, have no accessors here and are left out of toString.
     */
    @Deprecated
    private String badge = "";

    @Deprecated
    private String msgid = "";
    @Deprecated
    private String logid = "";
    @Deprecated
    private boolean needack;


    public static class Alert implements Serializable, ProguardKeep {
        public String title;
        public String body;
        public String image;
    }

    public static class LiveInfo implements ProguardKeep {
        public int id;
        public String nick;
        public String portrait;
        public String friend_rand_id;
        public String liveid;
        public int gender;
        public int agree;
    }

    /**
     * Public string constants for message kinds; nothing in this class compares against them.
     */
    public static final String PUSH_TYPE_USER = "user";
    public static final String PUSH_TYPE_MESSAGE = "msg";
    public static final String PUSH_TYPE_VIDEO = "video";
    public static final String PUSH_TYPE_TASK = "task";
    public static final String PUSH_TYPE_SERVICE = "service";
    public static final String PUSH_TYPE_LINK = "link";
    public static final String PUSH_TYPE_SDK = "sdk";
    public static final String PUSH_TYPE_DIAGNOSIS = "diagnosis";
    public static final String PUSH_TYPE_LINKNEW = "link_new";
    public static final String PUSH_TYPE_FEED_NOTIFY = "feed_notify";
    public static final String PUSH_AUTO_LINK_RESULT = "auto_link_result";
    public static final String PUSH_TYPE_POP = "popup";

    /**
     * A fixed id keeps serialized instances readable as long as it is unchanged; changing it makes
     * previously serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8268152195856307222L;

    @Override
    public String toString() {
        // Only some fields are printed; sender, status, live_info, alert and push_channel never
        // appear in logs that use this.
        return "PushModel{" +
                "client_config='" + client_config + '\'' +
                ", cmd='" + cmd + '\'' +
                ", type='" + type + '\'' +
                ", abs='" + abs + '\'' +
                ", link='" + link + '\'' +
                ", sys=" + sys +
                ", user='" + user + '\'' +
                ", timestamp=" + timestamp +
                ", taskid='" + taskid + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image_url='" + image_url + '\'' +
                ", rand=" + rand +
                ", info=" + info +
                ", busi_type=" + busi_type +
                '}';
    }
}
