package com.galleza.lovepiggy;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Observer of RoomMessageCenter: receives each room downlink message by its event name and data.
 */
public abstract class RoomMessageObserver implements Observer {

    /**
     * Arguments that are not room messages are ignored.
     */
    @Override
    public final void update(Observable o, Object arg) {
        if (arg instanceof RoomMessageCenter.RoomMessage) {
            RoomMessageCenter.RoomMessage message = (RoomMessageCenter.RoomMessage) arg;
            onMessage(message.eventName, message.data);
        }
    }

    public abstract void onMessage(String event, JSONObject data);
}
