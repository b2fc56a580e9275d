/*
 * Connection listener that logs each lifecycle callback under tag and keeps counters for connect
 * attempts, successful connects, summed connect cost and received messages. Every callback body
 * runs in synchronized(this), so counters and timestamps change together across threads.
 * onShutdown prints the attempt, success and message totals.
 */
package com.galleza.lovepiggy;

public class ConnectionStatsListener implements ConnectionListener {
    private final String tag;
    private int receiveMsgCount = 0;

    private int totalConnectTimes = 0;
    private int successConnectTimes = 0;

    private int totalCost = 0;

    /**
     * Start time of the latest connect attempt. It is -1 until onConnectStart first runs, so the
     * first logged gap is measured from -1.
     */
    private volatile long lastConnectTime = -1L;

    /**
     * connectTime is set on connect success and activeTime on channel activation. onChannelRead
     * uses both to time the first message, and onChannelInActive uses activeTime to report how
     * long the channel was active.
     */
    private long connectTime;
    private long activeTime;

    public ConnectionStatsListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onShutdown() {
        synchronized (this) {
            Logs.info(tag, "onShutdown() called");
            Logs.info(tag, "stat: " + "total " + "receiveMsgCount: " + receiveMsgCount + ", " + "totalConnectTimes: " + totalConnectTimes + ", " + "successConnectTimes: " + successConnectTimes);
        }
    }

    @Override
    public void onConnectStart() {
        synchronized (this) {
            Logs.info(tag, "onConnectStart() called, cost since last connect: " + (ConnUtils.now() - lastConnectTime));
            lastConnectTime = ConnUtils.now();
            ++totalConnectTimes;
        }
    }

    @Override
    public void onConnectSuccess(ConnectionInfo addr, long cost) {
        synchronized (this) {
            Logs.info(tag, "onConnectSuccess\uff0caddr: " + addr + ", cost: " + cost);
            this.connectTime = ConnUtils.now();
            ++successConnectTimes;
            totalCost += cost;
        }
    }

    @Override
    public void onConnectCanceled(ConnectionInfo addr, long cost) {
        synchronized (this) {
            Logs.info(tag, "onConnectCanceled() called with: addr = [" + addr + "], cost = [" + cost + "]");
        }
    }

    @Override
    public void onConnectFailed(Throwable cause, long cost) {
        synchronized (this) {
            Logs.info(tag, "onConnectFailed() called with: cause = [" + cause + "], cost = [" + cost + "]");
        }
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        synchronized (this) {
            Logs.info(tag, "onExceptionCaught() called with: cause = [" + cause + "]");
        }
    }

    @Override
    public void onChannelActive() {
        synchronized (this) {
            Logs.info(tag, "onChannelActive() called");
            this.activeTime = ConnUtils.now();
        }
    }

    @Override
    public void onChannelInActive() {
        synchronized (this) {
            Logs.info(tag, "onChannelInActive() called");
            Logs.info(tag, "active time: " + (ConnUtils.now() - this.activeTime) + ", receiveMsgCount: " + receiveMsgCount);
        }
    }

    @Override
    public void onUserEvent(Object evt) {
        synchronized (this) {
            Logs.info(tag, "onUserEvent() called with: evt = [" + evt + "]");
        }
    }

    @Override
    public void onChannelRead(Packet msg) {
        synchronized (this) {
            // receiveMsgCount is never reset, so the first-message timing is logged once per
            // listener, not once per connection.
            if (++receiveMsgCount == 1) {
                long now = ConnUtils.now();
                Logs.info(tag, "receive first msg, " + "cost since connected: " + (now - this.connectTime) + ", " + "cost since last active: " + (now - this.activeTime));
            }

            // Messages whose resCode is not ResCode.SUCCESS are logged as warnings and still
            // counted.
            if (!msg.resCode.equals(ResCode.SUCCESS)) {
                Logs.warn(tag, "收到resCode不成功的消息: " + msg);
            }
        }
    }
}
