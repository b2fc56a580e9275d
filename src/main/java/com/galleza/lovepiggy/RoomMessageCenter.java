/*
 * Receives every connection message through one wildcard observer and passes on only those
 * RoomMessageFilter accepts for the current roomId. Accepted messages go to java.util.Observable
 * observers as pooled RoomMessage objects. setRoomId re-registers the observer, and dispatch
 * recycles each message after the observers return.
 */
package com.galleza.lovepiggy;

import androidx.core.util.Pools;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.Observable;

import org.json.JSONObject;

/**
 * 房间下行消息中心
 * <p>
 * 统一注册连接消息监听，按房间过滤后，把消息分发给观察者。
 * </p>
 */
public class RoomMessageCenter extends Observable {
    private static final RoomMessageCenter INSTANCE = new RoomMessageCenter();
    /**
     * A single observer instance is reused, so unregister removes exactly what register added.
     */
    private final ConnMessageObserver listener;

    /**
     * volatile, so a new id written by setRoomId is seen by onMessage on whichever thread delivers
     * messages.
     */
    private volatile String roomId;

    public RoomMessageCenter() {
        listener = new ConnMessageObserver() {
            @Override
            public void onMessage(JSONObject jsonObject) {
                IKLog.i("RoomMessageCenter 房间下行消息 :" + jsonObject);
                //消息过滤-不是该房间，不处理
                boolean isValidMessage = RoomMessageFilter.accept(jsonObject, roomId);
                if (isValidMessage) {
                    RoomMessage message = RoomMessage.obtain(getEventName(jsonObject), jsonObject);
                    dispatch(message);
                }
            }
        };
        roomId = "";
    }

    public void register() {
        // Removing before observing keeps repeated calls, such as one per setRoomId, from stacking
        // registrations.
        unregister();
        IKLog.i("RoomMessageCenter registerConnObserver()");
        ConnMessageRegistry.observe("*", "*", listener);
    }

    public void unregister() {
        IKLog.i("RoomMessageCenter unregisterConnObserver()");
        ConnMessageRegistry.removeObserver(listener);
    }

    private static String getEventName(JSONObject data) {
        // Example: {"b":{"ev":"x"}} gives "x". Without a "b" object the name is "".
        return OptionalValue.ofNullable(data.optJSONObject("b"))
                .map(jsonObject -> jsonObject.optString("ev"))
                .orElse("");
    }

    public static RoomMessageCenter getInstance() {
        return INSTANCE;
    }

    /** The room whose messages are let through, "" outside a room. */
    public String getRoomId() {
        return roomId == null ? "" : roomId;
    }

    void setRoomId(String roomId) {
        this.roomId = roomId;
        register();
    }

    public void clear() {
        deleteObservers();
        unregister();
    }

    public void addListener(RoomMessageObserver listener) {
        addObserver(listener);
    }

    public void removeListener(RoomMessageObserver listener) {
        deleteObserver(listener);
    }

    public void dispatch(RoomMessage message) {
        // Observable notifies only after setChanged, and notifyObservers clears that flag again.
        setChanged();
        try {
            notifyObservers(message);
        } finally {
            // 用完回收处理后的Message对象
            message.recycle();
        }
    }

    static class RoomMessage {
        /**
         * Keeps up to 10 recycled messages. Releases beyond that are not kept.
         */
        private static final Pools.Pool<RoomMessage> POOL = new Pools.SimplePool<>(10);

        public String eventName;
        public JSONObject data;

        private RoomMessage() {
        }

        public static RoomMessage obtain(String eventName, JSONObject data) {
            // acquire returns null when the pool is empty, and then a fresh message is created.
            RoomMessage message = POOL.acquire();
            if (message == null) {
                message = new RoomMessage();
            }
            message.eventName = eventName;
            message.data = data;
            return message;
        }

        void recycle() {
            eventName = null;
            data = null;
            POOL.release(this);
        }
    }
}
