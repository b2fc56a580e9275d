package com.galleza.lovepiggy;

import java.util.Observable;

/**
 * An Observable of a config holder: notifyChange marks it changed and tells every observer.
 */
public class ConfigObservable extends Observable {

    public void notifyChange(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
