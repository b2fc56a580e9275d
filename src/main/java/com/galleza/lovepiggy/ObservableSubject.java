package com.galleza.lovepiggy;

import java.util.Observable;

/**
 * An observable that notifies its observers on every notifyObservers call (the data holders call
 * it only when something changed, so no separate changed flag is kept).
 */
public class ObservableSubject extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
