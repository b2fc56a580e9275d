/*
 * Routes each downlink JSON message to the observers whose cmd and msgType patterns match it, and
 * records the rooms the connection has joined. Observers and rooms are held in static
 * copy-on-write collections, so dispatch and restoreRooms iterate snapshots while other threads
 * add or remove entries. enterRoom records a room and adds its liveid to the facade's connection,
 * and restoreRooms repeats that for every recorded room on a given connection. leaveRoom only
 * forgets the room locally and clears the current id when it matches; it sends nothing.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.wellara.facade.InKeConnFacade;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 长连接下行消息的注册表：观察者按 cmd（消息头 "b" 的 "ev"）和 msgType（"tp"）注册，"*" 表示全部；
 * 并记下当前所在的房间（最后进入、尚未离开的那个）。
 */
public final class ConnMessageRegistry {

    public static final String ANY = "*";

    /**
     * Each add or remove copies the array, so loops over it see a snapshot and never throw
     * ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<Entry> OBSERVERS = new CopyOnWriteArrayList<>();
    /**
     * A set, so entering the same room twice keeps one entry and restoreRooms adds it only once.
     */
    private static final Set<String> ROOMS = new CopyOnWriteArraySet<>();
    private static volatile String currentRoomId = "";

    private ConnMessageRegistry() {
    }

    public static void observe(String cmd, String msgType, ConnMessageObserver observer) {
        OBSERVERS.add(new Entry(cmd, msgType, observer));
    }

    public static void removeObserver(ConnMessageObserver observer) {
        // Removing inside the loop is allowed because the iterator walks a snapshot. Entries are
        // compared by identity, so every registration of this observer goes, whatever its filters.
        for (Entry entry : OBSERVERS) {
            if (entry.observer == observer) {
                OBSERVERS.remove(entry);
            }
        }
    }

    public static void dispatch(JSONObject message) {
        JSONObject header = message.optJSONObject("b");
        // A message without a "b" object gets cmd "", and a missing "ev" or "tp" also reads as "".
        // Such messages then reach only entries whose cmd is "*" or "".
        String cmd = header == null ? "" : header.optString("ev");
        String msgType = message.optString("tp");
        for (Entry entry : OBSERVERS) {
            if (entry.matches(cmd, msgType)) {
                // A throwing observer is logged and skipped, so the observers after it still
                // receive the message.
                try {
                    entry.observer.onMessage(message);
                } catch (Exception e) {
                    Logs.error("ConnMessageRegistry", "observer failed on " + message, e);
                }
            }
        }
    }

    /**
     * The connection joins the room's messages (its liveid is added), and the room is kept as
     * current until leaveRoom.
     */
    public static void enterRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        ROOMS.add(roomId);
        currentRoomId = roomId;
        addLiveId(InKeConnFacade.getInstance().getLauncher().getConn(), roomId);
    }

    /**
     * Adds every current room to the connection again (after it reconnects).
     */
    static void restoreRooms(@Nullable BaseConnection connection) {
        for (String roomId : ROOMS) {
            addLiveId(connection, roomId);
        }
    }

    /**
     * With a null connection nothing is sent, but the room stays in ROOMS so a later restoreRooms
     * can add it. Success and failure are only logged.
     */
    private static void addLiveId(@Nullable BaseConnection connection, String roomId) {
        if (connection != null) {
            connection.addLiveId(roomId, new BaseConnection.SendCallback() {
                @Override
                public void onSuccess() {
                    Logs.info("ConnMessageRegistry", "add liveid success: " + roomId);
                }

                @Override
                public void onFailure(int code, Throwable cause) {
                    Logs.warn("ConnMessageRegistry", "add liveid failed: " + roomId + ", code: " + code + ", " + cause);
                }
            });
        }
    }

    public static void leaveRoom(String roomId) {
        // Example: enter A, enter B, then leaveRoom(B) leaves currentRoomId as "", not A, although
        // A is still in ROOMS.
        ROOMS.remove(roomId);
        if (TextUtils.equals(currentRoomId, roomId)) {
            currentRoomId = "";
        }
    }

    /**
     * The room entered last and not left yet, or "".
     */
    public static String getRoomId() {
        return currentRoomId;
    }

    private static final class Entry {
        final String cmd;
        final String msgType;
        final ConnMessageObserver observer;

        Entry(String cmd, String msgType, ConnMessageObserver observer) {
            this.cmd = cmd;
            this.msgType = msgType;
            this.observer = observer;
        }

        boolean matches(String cmd, String msgType) {
            // Example: {"b":{"ev":"chat"},"tp":"gift"} matches entries ("chat","*") and
            // ("*","gift") but not ("chat","text").
            return (ANY.equals(this.cmd) || TextUtils.equals(this.cmd, cmd))
                    && (ANY.equals(this.msgType) || TextUtils.equals(this.msgType, msgType));
        }
    }
}
