package com.quavatro.cyvozo.autotrack.monitor.model;

import java.io.Serializable;

/**
 * A user behaviour handed to the behaviour listeners by BehaviorMonitor.notifyPageEvent.
 */
public class BehaviorModel implements Serializable {
}
