package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich system notice shown over the room (the "live notice" public message).
 */
public class RoomLiveNotice {
    /** What a click does ("act"). */
    public int actionType;
    /** How long it stays, in seconds ("dt"). */
    public int stayTime;
    /** Page opened by a click. */
    public String href;
    /** Background tint ("bk_cl"). */
    public String bgColor;
    public int type;
    public int level;
    /** Frame image ("bg_url") and its animated form ("dy_bg_url"). */
    public String bgUrl;
    public String dyBgUrl;
    public int liveTag;
    /** Users who must not see it ("puid_blk"). */
    public List<Integer> blackList = new ArrayList<>();
    /** Rooms it is limited to ("wl"). */
    public List<String> whiteList = new ArrayList<>();
    /** The text, as styled segments ("c_arr"). */
    public List<ConfigString> configStrings = new ArrayList<>();
    /** The room a click leads to, if any. */
    public LiveModel live;
    /** Order in the notice queue. */
    public int sequence;

    /**
     * One styled text segment: text (c), colour (cl) and kind (t).
     */
    public static class ConfigString {
        public String c;
        public String cl;
        public String t;
    }
}
