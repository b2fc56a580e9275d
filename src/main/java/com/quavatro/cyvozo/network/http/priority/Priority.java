package com.quavatro.cyvozo.network.http.priority;

/**
 * Priority of a request in the HTTP queue; HIGH requests are dispatched before NORMAL ones.
 */
public enum Priority {
    NORMAL,
    HIGH
}
