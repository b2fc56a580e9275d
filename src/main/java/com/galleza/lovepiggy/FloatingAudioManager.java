package com.galleza.lovepiggy;

/**
 * The audio of the floating room. close() leaves that room: the room screen kept behind the
 * floating window exits on ExitRoomEvent, and the floating room is forgotten.
 */
public class FloatingAudioManager {
    private static final FloatingAudioManager INSTANCE = new FloatingAudioManager();

    public static FloatingAudioManager getInstance() {
        return INSTANCE;
    }

    public void close() {
        FloatingRoomManager.getInstance().setLiveModel(null);
        AppEventBus.getDefault().post(new ExitRoomEvent());
    }
}
