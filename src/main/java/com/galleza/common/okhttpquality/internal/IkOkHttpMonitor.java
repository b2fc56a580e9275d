/*
 * Holds the outcome of one monitored call as a mutable bean (status code, message, URL, API name,
 * elapsed milliseconds and a Type category), filled in through setters and rendered as one text
 * line by toString.
 */
package com.galleza.common.okhttpquality.internal;

public class IkOkHttpMonitor {
    private int code;
    private String message;
    private String url;
    private String api;
    /**
     * Elapsed time in milliseconds; toString appends the "ms" suffix to it.
     */
    private long tookMs;
    private Type type;
    private boolean enabled = false;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setTookMs(long tookMs) {
        this.tookMs = tookMs;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Prints type by its enum name, e.g. HTTP, not its lowercase value(); the enabled flag is
        // left out.
        return "IkOkHttpMonitor{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", api='" + api + '\'' +
                ", tookMs=" + tookMs + "ms" +
                ", type=" + type +
                '}';
    }

    public enum Type {
        HTTP("http"),
        SOCKET("socket"),
        BUSINESS("business");

        Type(String type) {
            this.type = type;
        }

        /**
         * Returns the lowercase label given at construction, e.g. SOCKET.value() returns "socket".
         */
        public String value() {
            return type;
        }

        private String type;
    }
}
