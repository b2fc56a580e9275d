package com.quavatro.cyvozo.business.room.constant;

/**
 * Where a report was started from; {@link #getSource()} is the value sent with the report.
 */
public enum ReportSource {
    UNKNOWN("unknown"),
    ROOM("room"),
    MESSAGE("message"),
    USER_PROFILE("user_profile");

    private final String source;

    ReportSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
