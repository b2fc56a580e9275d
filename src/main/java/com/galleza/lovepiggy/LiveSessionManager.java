package com.galleza.lovepiggy;

/**
 * The listening session of the room the user is in: the play volume (0..1) chosen on the room's
 * music panel, which starts at the seat streams' default volume, and the room type it runs as.
 */
public final class LiveSessionManager {

    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    private float volume = AudioSettings.getInstance().getDefaultImpl();

    private LiveSessionManager() {
    }

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * The type the session runs the room as: the room's own type (RoomConfig), or 0, the classic
     * room, for an unknown (negative) one.
     */
    public int checkRoomType(int roomType) {
        return roomType < 0 ? 0 : roomType;
    }
}
