/*
 * Lazily created singleton that keeps a list of pushed objects and hands out the application
 * context. push appends activities as they come. Any other object is appended only after the
 * newest String entry is removed. remove drops the given activity, or for anything else the newest
 * String entry, so activity entries and the String marker are tracked apart in one list.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ContextHolder {
    private static volatile ContextHolder instance;
    private List items = new ArrayList();

    /**
     * Double-checked locking: the volatile instance field makes the object built inside the lock
     * visible to threads that skip the lock.
     */
    public static ContextHolder getInstance() {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }

    /** The application context; the application is held by GlobalContext. */
    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public void push(Object object) {
        // A null object is ignored.
        if (items == null || object == null) {
            return;
        }
        if (object instanceof Activity) {
            items.add(object);
        } else {
            // Only one non-activity marker is kept: the previous string entry is replaced
            String last = findLastString();
            if (last != null) {
                items.remove(last);
            }
            items.add(object);
        }
    }

    public void remove(Object object) {
        if (items == null || object == null) {
            return;
        }
        if (object instanceof Activity) {
            items.remove(object);
        } else {
            // For a non-activity the argument is not looked up. Whatever String is newest is
            // removed, e.g. after push("a"), remove("x") removes "a".
            String last = findLastString();
            if (last != null) {
                items.remove(last);
            }
        }
    }

    /**
     * Scans from the end: i=1 reads the last item and i=size reads the first. It returns null when
     * the list holds no String.
     */
    private String findLastString() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (int i = 1; i <= items.size(); i++) {
            Object last = items.get(items.size() - i);
            if (last instanceof String) {
                return (String) last;
            }
        }
        return null;
    }
}
