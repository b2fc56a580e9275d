package com.galleza.lovepiggy;

/**
 * The current user's mic state in the audio room: on mic while they hold a seat.
 */
public final class MicStatus {
    private static final MicStatus INSTANCE = new MicStatus();

    private MicStatus() {
    }

    public static MicStatus getInstance() {
        return INSTANCE;
    }

    public boolean isOnMic() {
        int uid = UserSession.getInstance().getUid();
        return uid > 0 && CurrentAudioRoom.getInstance().getSeatOfUser(uid) >= 0;
    }
}
