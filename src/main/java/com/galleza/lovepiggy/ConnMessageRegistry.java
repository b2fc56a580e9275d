package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the long-connection downlink message observers. The connection hands each downlink
 * message to {@link #dispatch(JSONObject)}; it reaches every observer whose event name ("ev" of
 * the "b" object) and room ("liveid") match what the observer asked for, "*" matching any.
 * enterRoom/leaveRoom keep the room the user is in.
 */
public final class ConnMessageRegistry {
    public static final String ANY = "*";

    private static final CopyOnWriteArrayList<Entry> OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile String currentRoomId = "";

    private ConnMessageRegistry() {
    }

    public static void observe(String event, String roomId, ConnMessageObserver observer) {
        if (observer == null) {
            return;
        }
        OBSERVERS.add(new Entry(event, roomId, observer));
    }

    public static void removeObserver(ConnMessageObserver observer) {
        for (Entry entry : OBSERVERS) {
            if (entry.observer == observer) {
                OBSERVERS.remove(entry);
            }
        }
    }

    public static void enterRoom(String roomId) {
        currentRoomId = roomId == null ? "" : roomId;
    }

    /**
     * Only the room entered last is left; leaving another room changes nothing.
     */
    public static void leaveRoom(String roomId) {
        if (TextUtils.equals(currentRoomId, roomId)) {
            currentRoomId = "";
        }
    }

    public static String getRoomId() {
        return currentRoomId;
    }

    public static void dispatch(JSONObject message) {
        if (message == null) {
            return;
        }
        JSONObject body = message.optJSONObject("b");
        String event = body != null ? body.optString("ev") : "";
        String roomId = message.optString("liveid");
        for (Entry entry : OBSERVERS) {
            if (matches(entry.event, event) && matches(entry.roomId, roomId)) {
                entry.observer.onMessage(message);
            }
        }
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || ANY.equals(wanted) || wanted.equals(value);
    }

    private static final class Entry {
        final String event;
        final String roomId;
        final ConnMessageObserver observer;

        Entry(String event, String roomId, ConnMessageObserver observer) {
            this.event = event;
            this.roomId = roomId;
            this.observer = observer;
        }
    }
}
