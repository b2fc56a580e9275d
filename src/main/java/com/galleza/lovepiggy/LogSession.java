package com.galleza.lovepiggy;

/**
 * The log session of this process: whose logs are being written and uploaded.
 */
public final class LogSession {
    private static final LogSession INSTANCE = new LogSession();

    private volatile String uid = "";

    private LogSession() {
    }

    public static LogSession getInstance() {
        return INSTANCE;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getUid() {
        return uid;
    }
}
