package com.galleza.lovepiggy;

import java.util.Observable;

/**
 * Whether the task center has a usable H5 url; observers are told each time a value is set, even
 * when it is the same as before.
 */
public class TaskCenterState extends Observable {

    private boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }
}
