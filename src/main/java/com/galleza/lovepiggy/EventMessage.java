/*
 * Holds one event record and turns it into a JSON string. The no-argument constructor stamps
 * eventTime with the current time in milliseconds, and the other constructors chain into it before
 * setting fields. toJson always writes the type, time, event id and package, the last two only
 * when they are not null. globalId, taskId and property are written only when they are non-empty.
 * If building the JSON throws, the message goes to onQueueChanged.cancel and whatever was built so
 * far is still returned.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

public class EventMessage {

    /**
     * Default type, also passed explicitly by the three-argument constructor.
     */
    private int messageType = 0x1000;

    private String eventId;

    private String globalId;

    private String taskId;

    private String appPackage;

    private long eventTime;

    private String property;

    public EventMessage() {
        eventTime = System.currentTimeMillis();
    }

    public EventMessage(final String appPkg, final String eventId, final String property) {
        // Passes null for globalId and taskId, which toJson then leaves out.
        this(0x1000, appPkg, null, null, eventId, property);
    }

    public EventMessage(final int messageType, final String appPackage, final String globalId, final String taskId,

            final String eventId, final String property) {
        // Must run first so eventTime is stamped before the setters run.
        this();
        setMessageType(messageType);
        setAppPackage(appPackage);
        setGlobalId(globalId);
        setTaskId(taskId);
        setEventId(eventId);
        setProperty(property);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null eventId or appPackage leaves its key out; the
            // boxed int and long are never null.
            json.putOpt(mMessageType, messageType);
            json.putOpt(mEventID, eventId);
            json.putOpt(mAppPackage, appPackage);
            json.putOpt(mEventTime, eventTime);
            // TextUtils.isEmpty treats both null and "" as empty, so neither case writes the key.
            if (!TextUtils.isEmpty(globalId)) {
                json.putOpt(mGlobalID, globalId);
            }

            if (!TextUtils.isEmpty(taskId)) {
                json.putOpt(mTaskID, taskId);
            }

            if (!TextUtils.isEmpty(property)) {
                json.putOpt(mProperty, property);
            }
        } catch (Exception e) {
            onQueueChanged.cancel(e.getLocalizedMessage());
        }
        return json.toString();
    }

    private static final String mMessageType = "messageType";
    private static final String mEventID = "eventID";
    private static final String mGlobalID = "globalID";
    private static final String mTaskID = "taskID";
    private static final String mAppPackage = "appPackage";
    private static final String mEventTime = "eventTime";
    private static final String mProperty = "property";

    public void setProperty(String property) {
        this.property = property;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMessageType(final int messageType) {
        this.messageType = messageType;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
