package com.quavatro.cyvozo.tracker.model;

/**
 * Event types of tracking records; the name is what goes into md_etype.
 */
public enum LogType {

    Click("click"),

    Visit("visit"),

    Action("action");

    private final String name;

    LogType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The md_etype value for a type; an empty string for null.
     */
    public static String getName(LogType type) {
        return type == null ? "" : type.name;
    }
}
