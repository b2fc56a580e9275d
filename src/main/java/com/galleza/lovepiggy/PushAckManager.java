/*
 * Handles push packets read from a connection. Plain pushes are dispatched to TaskDispatcher at
 * once. For ACK-subtype pushes, items marked needack are held in pendingTasks by taskid, an ACK
 * packet listing those ids is sent with the push's requestId, and Callback hears of the arrival
 * and of the send result. A later ACK_RESP packet releases each listed pending task to
 * TaskDispatcher. pendingTasks is emptied when a connect attempt starts, and other connection
 * events go to ConnectionStateHandler. setSender must be called before ACK pushes or responses
 * arrive, because those paths read sender.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAckManager implements ConnectionListener
{
    /**
     * An eager singleton. The private constructor leaves getInstance as the only access.
     */
    private static PushAckManager instance = new PushAckManager();
    private MessageSender sender;
    /**
     * Volatile, so a callback set on one thread is seen by the thread that reads packets.
     */
    private volatile Callback callback;
    /**
     * Tasks are keyed by taskid. They are added while packets are read and removed both on
     * ACK_RESP and in the send-error callback, which may run on another thread.
     */
    private Map<String, JSONObject> pendingTasks = new ConcurrentHashMap<>();


    private PushAckManager()
    {
    }

    public static PushAckManager getInstance()
    {
        return instance;
    }

    public PushAckManager setSender(MessageSender sender)
    {
        this.sender = sender;
        return this;
    }

    public void setOnPushAckStatusChangedListener(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onChannelRead(PushPacket packet)
    {
        if (PushCommands.PUSH.equals(packet.type))
        {
            PushLog.d("Push", "收到推送消息~");
            // 推送消息可能需要进行ACK确认，也可能不需要
            if (!PushSubTypes.SUB_TYPE_ACK.equals(packet.subType))
            {
                // Without the ACK subtype, every body object is dispatched directly and its
                // needack flag is ignored.
                JsonBody.forEach(packet.body, PushAckManager::dispatch);
            }
            else
            {
                List<String> needAckList = new ArrayList<>();
                // For example, a body of three objects where only one has needack true and taskid
                // "a": the other two are dispatched now and needAckList becomes ["a"].
                JsonBody.forEach(packet.body, object -> collectTask(needAckList, object));
                // If no object needs an ACK, no reply packet is built and no callback fires.
                if (!needAckList.isEmpty())
                {
                    PushLog.d("Push", "needAckList = " + needAckList.toString());
                    if (null != callback)
                    {
                        callback.onPushArrive(sender.getConnection().uid, needAckList);
                    }
                    String body = buildAckBody(needAckList);
                    PushPacket reply = sender.createPacket(PushCommands.ACK);
                    reply.subType = PushSubTypes.SUB_TYPE_ACK;
                    // The reply carries the push's requestId, which ties it to the packet it
                    // acknowledges.
                    reply.requestId = packet.requestId;
                    reply.payload = JsonBody.of(body);
                    sender.send(reply, new MessageSender.SendCallback()
                    {
                        @Override
                        public void onError(int code, @Nullable Throwable e)
                        {
                            PushLog.e("Push", "推送ACK消息发送失败，code: " + code, e);
                            // On a failed send, the held tasks are dropped without being
                            // dispatched. A later ACK_RESP naming them then finds nothing to
                            // dispatch.
                            for (String taskId : needAckList)
                            {
                                pendingTasks.remove(taskId);
                            }
                            if (null != callback)
                            {
                                // Code 1 reports a failed send here, and 0 reports success below.
                                callback.onSendSynResult(sender.getConnection().uid, needAckList, 1, e);
                            }
                        }

                        @Override
                        public void onSuccess()
                        {
                            PushLog.i("Push", "推送ACK消息发送完成");
                            if (null != callback)
                            {
                                callback.onSendSynResult(sender.getConnection().uid, needAckList, 0, null);
                            }
                        }
                    });

                }
            }
        }
        // 收到推送ACK请求的回复
        else if (PushCommands.ACK_RESP.equals(packet.type))
        {
            List<String> taskList = new ArrayList<>();
            // Every non-empty taskid in the response is listed for the callback, but only ids
            // still pending are dispatched.
            JsonBody.forEach(packet.body, object -> removeTask(taskList, object));
            PushLog.d("Push", "收到推送ACK响应，taskList = " + taskList.toString());
            if (null != callback)
            {
                callback.onRevAckResult(sender.getConnection().uid, taskList);
            }
        }
    }

    /**
     * Static, so it can serve as the method reference for plain pushes.
     */
    static void dispatch(JSONObject object)
    {
        TaskDispatcher.getInstance().dispatch(object);
    }

    /**
     * optString returns an empty string when taskid is absent. An object with needack true but no
     * taskid is then neither dispatched nor stored.
     */
    private void collectTask(List list, JSONObject object)
    {
        if (!object.optBoolean("needack", false))
        {
            TaskDispatcher.getInstance().dispatch(object);
        }
        else
        {
            String taskId = object.optString("taskid");
            if (!TextUtils.isEmpty(taskId))
            {
                list.add(taskId);
                pendingTasks.put(taskId, object);
            }
        }
    }

    private void removeTask(List list, JSONObject object)
    {
        String taskId = object.optString("taskid");
        if (!TextUtils.isEmpty(taskId))
        {
            list.add(taskId);
            // Removing the task before dispatching it means a repeated response for the same id
            // dispatches the task only once.
            if (pendingTasks.containsKey(taskId))
            {
                JSONObject task = pendingTasks.remove(taskId);
                TaskDispatcher.getInstance().dispatch(task);
            }
        }
    }

    /**
     * Builds an array of objects of the form {"taskid": id}, one per id and in iteration order,
     * then lets the sender encode it.
     */
    private String buildAckBody(Iterable<String> taskIds)
    {
        JSONArray array = new JSONArray();
        for (String id : taskIds)
        {
            try
            {
                JSONObject obj = new JSONObject();
                obj.put("taskid", id);
                array.put(obj);
            }
            catch (JSONException e)
            {
                // put with a String value is not expected to fail. The checked exception is
                // rethrown unchecked.
                throw new RuntimeException("impossible", e);
            }
        }
        return sender.encode(array);
    }

    @Override
    public void onConnectStart()
    {
        // Tasks still waiting for an ACK from the previous connection are discarded here and never
        // dispatched.
        pendingTasks.clear();
    }

    @Override
    public void onChannelActive()
    {
        ConnectionStateHandler.onActive(this);
    }

    @Override
    public void onChannelInActive()
    {
        ConnectionStateHandler.onInactive(this);
    }

    @Override
    public void onConnectCanceled(ConnectAction action, long costMs)
    {
        ConnectionStateHandler.onCanceled(this, action, costMs);
    }

    @Override
    public void onConnectFailed(Throwable error, long costMs)
    {
        ConnectionStateHandler.onFailed(this, error, costMs);
    }

    @Override
    public void onConnectSuccess(ConnectAction action, long costMs)
    {
        ConnectionStateHandler.onSuccess(this, action, costMs);
    }

    @Override
    public void onExceptionCaught(Throwable error)
    {
        ConnectionStateHandler.onExceptionCaught(this, error);
    }

    @Override
    public void onShutdown()
    {
        ConnectionStateHandler.onShutdown(this);
    }

    @Override
    public void onUserEvent(Object event)
    {
        ConnectionStateHandler.onUserEvent(this, event);
    }

    public interface Callback
    {
        /**
         * 到达推送消息
         **/
        void onPushArrive(long uid, List<String> taskIds);

        /**
         * 发送 ack 消息
         **/
        void onSendSynResult(long uid, List<String> taskIds, int code, Throwable err);

        /**
         * 推送 ack 接收确认
         **/
        void onRevAckResult(long uid, List<String> taskIds);
    }
}
