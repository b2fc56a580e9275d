package com.galleza.lovepiggy;

/**
 * Logs connection lifecycle events and keeps counters for one tag. Every callback locks on this,
 * so counters and timestamps are never updated halfway by two threads.
 */
public class ConnectionStatsListener implements ConnectionListener {
    private final String tag;
    private int receiveMsgCount = 0;

    private int totalConnectTimes = 0;
    private int successConnectTimes = 0;

    private int totalCost = 0;

    /**
     * Starts at -1, so the first "cost since last connect" log shows the whole elapsed-realtime
     * value plus one, not a real gap.
     */
    private volatile long lastConnectTime = -1L;

    private long connectTime;
    private long activeTime;

    public ConnectionStatsListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onShutdown() {
        synchronized (this) {
            NetLog.info(tag, "onShutdown() called");
            NetLog.info(tag, "stat: " + "total " + "receiveMsgCount: " + receiveMsgCount + ", " + "totalConnectTimes: " + totalConnectTimes + ", " + "successConnectTimes: " + successConnectTimes);
        }
    }

    @Override
    public void onConnectStart() {
        synchronized (this) {
            NetLog.info(tag, "onConnectStart() called, cost since last connect: " + (CommonUtils.elapsedRealtime() - lastConnectTime));
            lastConnectTime = CommonUtils.elapsedRealtime();
            ++totalConnectTimes;
        }
    }

    @Override
    public void onConnectSuccess(ServerAddress addr, long cost) {
        synchronized (this) {
            NetLog.info(tag, "onConnectSuccess\uff0caddr: " + addr + ", cost: " + cost);
            this.connectTime = CommonUtils.elapsedRealtime();
            ++successConnectTimes;
            totalCost += cost;
        }
    }

    @Override
    public void onConnectCanceled(ServerAddress addr, long cost) {
        synchronized (this) {
            NetLog.info(tag, "onConnectCanceled() called with: addr = [" + addr + "], cost = [" + cost + "]");
        }
    }

    @Override
    public void onConnectFailed(Throwable cause, long cost) {
        synchronized (this) {
            NetLog.info(tag, "onConnectFailed() called with: cause = [" + cause + "], cost = [" + cost + "]");
        }
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        synchronized (this) {
            NetLog.info(tag, "onExceptionCaught() called with: cause = [" + cause + "]");
        }
    }

    @Override
    public void onChannelActive() {
        synchronized (this) {
            NetLog.info(tag, "onChannelActive() called");
            this.activeTime = CommonUtils.elapsedRealtime();
        }
    }

    @Override
    public void onChannelInActive() {
        synchronized (this) {
            NetLog.info(tag, "onChannelInActive() called");
            NetLog.info(tag, "active time: " + (CommonUtils.elapsedRealtime() - this.activeTime) + ", receiveMsgCount: " + receiveMsgCount);
        }
    }

    @Override
    public void onUserEvent(Object evt) {
        synchronized (this) {
            NetLog.info(tag, "onUserEvent() called with: evt = [" + evt + "]");
        }
    }

    @Override
    public void onChannelRead(Packet msg) {
        synchronized (this) {
            // The counter is never reset, so the first-message log fires once per listener, not
            // once per connection. connectTime and activeTime stay 0 until their callbacks run.
            if (++receiveMsgCount == 1) {
                long now = CommonUtils.elapsedRealtime();
                NetLog.info(tag, "receive first msg, " + "cost since connected: " + (now - this.connectTime) + ", " + "cost since last active: " + (now - this.activeTime));
            }

            // resCode must be non-null here, or this line throws.
            if (!msg.resCode.equals(ResultCode.SUCCESS)) {
                NetLog.warn(tag, "收到resCode不成功的消息: " + msg);
            }
        }
    }
}
