/*
 * A mutable log record that stamps its creation time and carries a LogStatus, a numeric status and
 * a message.
 */
package com.galleza.lovepiggy;

public final class MobileLog {

    /**
     * 状态
     */
    private LogStatus state = new LogStatus();

    /**
     * 日志的时间
     */
    private long time = System.currentTimeMillis();

    /**
     * 最新状态
     */
    private int status;

    /**
     * 状态对应的信息
     */
    private String message = "";


    public final String getMessage() {
        return message;
    }

    public final LogStatus getState() {
        return state;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    /**
     * Prints only the creation time and the LogStatus object, the latter under the label status;
     * the numeric status and the message are not included.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MobileLog{");
        sb.append("time=");
        sb.append(time);
        sb.append(", status=");
        sb.append(state);
        sb.append('}');
        return sb.toString();
    }
}
