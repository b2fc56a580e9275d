package com.quavatro.cyvozo.push.model;

/**
 * The push channels the app can register with. getName gives the channel's readable name for logs.
 */
public enum InkePushType {
    MIPUSH("mipush"),
    HMSPUSH("hmspush"),
    JPUSH("jpush"),
    MEIZUPUSH("meizupush"),
    VIVOPUSH("vivopush"),
    OPPOPUSH("oppopush");

    private final String name;

    InkePushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
