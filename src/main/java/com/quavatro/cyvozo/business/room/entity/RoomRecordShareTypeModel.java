package com.quavatro.cyvozo.business.room.entity;

/**
 * What the room share in progress shares: "live" (the room, the default) or "record" (a
 * recording). The share targets read it when the share ends and put it back to "live".
 */
public class RoomRecordShareTypeModel {

    private static final RoomRecordShareTypeModel INSTANCE = new RoomRecordShareTypeModel();

    public volatile String shareType = "live";

    public static RoomRecordShareTypeModel getInstance() {
        return INSTANCE;
    }
}
