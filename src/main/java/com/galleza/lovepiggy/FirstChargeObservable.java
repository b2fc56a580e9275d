package com.galleza.lovepiggy;

import java.util.Observable;

/**
 * Tells its observers whether the user may still make a first charge (the value is a Boolean).
 */
public class FirstChargeObservable extends Observable {

    public void notifyFirstCharge(boolean enable) {
        setChanged();
        notifyObservers(enable);
    }
}
