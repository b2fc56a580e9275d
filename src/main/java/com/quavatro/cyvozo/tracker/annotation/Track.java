package com.quavatro.cyvozo.tracker.annotation;

import com.quavatro.cyvozo.tracker.model.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a tracking event. Trackers.sendTrackData(Object) reads it at run time:
 * md_eid is the event id, md_etype the event type, isRealTime whether the event is sent at once
 * or queued for the next batch.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Track {

    boolean isRealTime() default false;

    String md_eid();

    LogType md_etype() default LogType.Action;
}
