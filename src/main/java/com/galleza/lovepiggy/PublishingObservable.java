/*
 * Observable whose publish sets the changed flag first, since notifyObservers otherwise notifies
 * no one.
 */
package com.galleza.lovepiggy;

import java.util.Observable;

public final class PublishingObservable extends Observable {

    public final void publish(Object value) {
        setChanged();
        notifyObservers(value);
    }
}
