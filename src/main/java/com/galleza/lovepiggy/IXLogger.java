package com.galleza.lovepiggy;

/**
 * Where XUpdateLogger writes: a level of android.util.Log, a tag, a message and an optional error.
 */
public interface IXLogger {
    void log(int priority, String tag, String message, Throwable t);
}
