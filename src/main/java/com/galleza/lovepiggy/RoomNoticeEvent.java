package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;

/**
 * A notice for the room's notice bar: type 1 is a plain notice (title, content), type 2 a rich
 * live notice.
 */
public class RoomNoticeEvent {
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_LIVE_NOTICE = 2;

    public final int type;
    public String title;
    public String content;
    /** The room name the notice carries; the title of a plain notice. */
    public String roomName;
    public RoomLiveNotice liveNotice;

    public RoomNoticeEvent(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.roomName = title;
    }

    public RoomNoticeEvent(int type, RoomLiveNotice liveNotice) {
        this.type = type;
        this.liveNotice = liveNotice;
    }
}
