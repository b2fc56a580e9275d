/*
 * Keeps one room session on the long connection. enter() builds a new instance and points
 * RoomMessageCenter at the room. It sends the enter message only when the room differs from the
 * one ConnMessageRegistry holds, retries sync up to three times and sets the in-room flag. leave()
 * queues the leave command and clears the flag. send() drops messages while the flag is false and
 * otherwise sends them through the current instance, each payload stamped with liveid. sInstance
 * is replaced on every enter and is not cleared on leave.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.facade.InKeConnFacade;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SA房间链接维护，关房间和进房间，生命周期时序：
 * <ol>
 * <li>进房：{@link #onEnter()} -> {@link #sendEnterRoom()}</li>
 * <li>离房：{@link #onLeave()} -> {@link #onRoomClear()} -> {@link #sendLeaveRoom()} -> {@link #onLeaveDone()}</li>
 * </ol>
 */
public class RoomConnection {
    /**
     * Collects every RequestSession this instance sends, both the leave request and ordinary room
     * messages.
     */
    private final RequestQueue pending = new RequestQueue();
    /**
     * Boolean keyed IS_IN_ROOM with default false, read by isInRoom() and send(). It is static, so
     * it outlives any single instance.
     */
    static ValueStore.BooleanValue inRoomState = ValueStore.ofBoolean("IS_IN_ROOM", false);
    public final String roomId;
    public final String from;
    public final int fromUid;
    public final int type;
    private static RoomConnection sInstance = null;

    private RoomConnection(String roomId, String from, int type, int fromUid) {
        this.roomId = roomId;
        this.from = from;
        this.fromUid = fromUid;
        this.type = type;
    }

    /**
     * Writes roomId as "liveid" into the given object in place and returns that same object, so
     * calls can be chained. A JSONException is swallowed and the data comes back unchanged.
     */
    private JSONObject putLiveId(JSONObject data) {
        try {
            data.put("liveid", roomId);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /**
     * Returns null until the first enter(). After leave() it still returns the last room's
     * instance.
     */
    static RoomConnection getInstance() {
        return sInstance;
    }

    public static boolean isInRoom() {
        return inRoomState.get();
    }

    public static void enter(
            String roomId, String from, int type, int fromUid) {
        //  记录RoomId，房间监听用RoomId作为区分。
        RoomMessageCenter.getInstance().setRoomId(roomId);
        //  重新建立房间会话
        RoomConnection roomConnection = new RoomConnection(roomId, from, type, fromUid);
        // onEnter runs before sInstance is assigned, so during onEnter getInstance() still returns
        // the previous room's instance.
        roomConnection.onEnter();
        sInstance = roomConnection;
    }

    private void onEnter() {
        //  判断是否切换房间，清理房间数据
        if (!roomId.equals(ConnMessageRegistry.getRoomId())) {
            sendEnterRoom();
            //  从指定来源进房时，重置座位浮窗展示状态
            if (FromEntityRegistry.INSTANCE.getHomeHotRecommendPartner().equals(RoomManager.ins().from) ||
                    FromEntityRegistry.INSTANCE.getGuideToRoom().equals(RoomManager.ins().from)) {
                RoomManager.ins().hasShowSeatFloatView = false;
            }
        }
        //  切换房间，重做sync
        ConnMessageRegistry.enterRoom(roomId);
        // Attempts count from 0, and syncWithRetry stops once the count reaches 3.
        int attempt = 0;
        syncWithRetry(attempt);
        //  设置SA房间状态
        inRoomState.set(true);
    }

    private void syncWithRetry(int attempt) {
        // Example: attempt 0 fails, and 200 ms later attempt 1 runs. It fails, attempt 2 runs and
        // fails, and the call with 3 returns here. That makes three sync calls at most.
        if (attempt >= 3) {
            //  重复调用3次，结束调用
            return;
        }
        ConnClient conn = InKeConnFacade.getInstance().getLauncher().getConn();
        // A missing connection ends the retry chain at once, with no later attempt scheduled.
        if (conn == null) {
            IKLog.i("InKeConnFacade.getInstance().getLauncher().getConn() == null");
            return;
        }
        conn.sync(roomId, new ConnClient.SyncCallback() {
            @Override
            public void onFail(int code, @Nullable Throwable cause) {
                //  进入房间消息同步失败，200ms后重复调用
                TaskChain.delay(200L).then(task -> onSyncResult(attempt, task), TaskChain.WORKER_EXECUTOR);
            }

            private Object onSyncResult(int count, Void task) throws Exception {
                syncWithRetry(count + 1);
                return null;
            }

            @Override
            public void onSuccess() {
                IKLog.i("[sa sync] 发送sync消息成功 " + attempt);
            }
        });
    }

    private void sendEnterRoom() {
        //  发送同步房间相关消息
        ConnClient conn = InKeConnFacade.getInstance().getLauncher().getConn();
        if (conn != null) {
            // Attaches the shared sender to the connection before the enter message is sent
            // through it.
            conn.setEnterRoomSender(EnterRoomSender.getInstance());
        }
        //  发送进入房间消息
        JSONObject data = buildEnterParams();
        // buildEnterParams already sets liveid, so putLiveId writes the same value again.
        EnterRoomSender.getInstance().send(putLiveId(data));
    }

    @NonNull
    private JSONObject buildEnterParams() {
        JSONObject data = new JSONObject();
        try {
            // "c.jr" names the event packed under "b". packet stays empty, so logid is empty as
            // well.
            String ext = "c.jr";
            String packet = "";
            data.put("b", CommonUiUtils.buildEventJson(packet, ext));
            data.put("rid", roomId);
            data.put("liveid", roomId);
            data.put("from", from);
            IKLog.d("enter from " + ext + ": " + from);
            // from_uid is left out when fromUid is 0.
            if (fromUid != 0) {
                data.put("from_uid", fromUid);
            }
            data.put("logid", packet);
            data.put("check_ver", AppInfo.getInstance().getVersionCode());
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static void leave() {
        RoomConnection conn = getInstance();
        if (conn != null) {
            conn.onLeave();
        }
    }

    private void onLeave() {
        // The registry leaves the room first, then the leave command is queued, and the flag is
        // cleared last. After that, any send() call is dropped.
        ConnMessageRegistry.leaveRoom(roomId);
        onRoomClear();
        sendLeaveRoom();
        inRoomState.set(false);
    }

    /**
     * Reached from both outcomes of the leave request, so success and failure end the same way.
     */
    private void onLeaveDone() {

    }

    private void sendLeaveRoom() {
        JSONObject data = buildLeaveParams();
        UInt16 command = Commands.ROOM_LEAVE;
        IKLog.d("SendEx", "离开房间消息, cmd: " + command + ", data: " + data, new Object[0]);
        //  添加Session到队列
        RequestSession requestSession = RequestSession.create(command, putLiveId(data))
                .setCallback(new SendCallback() {
                    @Override
                    public void onFail(int code, @Nullable Throwable cause) {
                        IKLog.w("SendEx c.lr 离开房间消息发送失败, code: " + code + ", cause: " + cause);
                        onLeaveDone();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        IKLog.i("SendEx c.lr 离开房间消息回执: %s", response);
                        onLeaveDone();
                    }
                })
                .send();
        pending.add(requestSession);
    }

    private void onRoomClear() {

    }

    @NonNull
    private JSONObject buildLeaveParams() {
        JSONObject data = new JSONObject();
        try {
            String ext = "c.lr";
            String packet = "";
            // The leave payload holds only this event object under "b", plus the liveid that
            // putLiveId adds.
            data.put("b", CommonUiUtils.buildEventJson(packet, ext));
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static void send(UInt16 command, JSONObject data) {
        //  房间外消息过滤
        if (!RoomConnection.isInRoom()) {
            // Messages sent outside a room are only logged; the caller gets no callback or error.
            IKLog.i("RoomConnectionManager.sendWithCallback() not in room, send fail. cmd: %s", command);
            return;
        }
        //  发送处理
        RoomConnection conn = RoomConnection.getInstance();
        conn.doSend(command, data);
    }

    private void doSend(UInt16 command, JSONObject data) {
        //  发送消息
        IKLog.d("SendEx", "doSend, cmd: " + command + ", data: " + putLiveId(data), new Object[0]);
        //  添加Session到队列
        RequestSession requestSession = RequestSession.create(command, putLiveId(data))
                .setCallback(new SendCallback() {
                    // Both outcomes are only logged, and no result reaches the caller of send().
                    @Override
                    public void onFail(int code, @Nullable Throwable cause) {
                        IKLog.w("SendEx", "send fail, code: " + code + ", cause: " + cause, new Object[0]);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        IKLog.d("SendEx", "success, response: " + response, new Object[0]);
                    }
                })
                .send();
        pending.add(requestSession);
    }
}
