/*
 * Process-wide singleton that passes JSON objects to registered observers through a
 * java.util.Observable. dispatch sets the changed flag before notifying, because Observable skips
 * notification while that flag is clear and clears it again after notifying.
 */
package com.galleza.lovepiggy;

import java.util.Observable;

import org.json.JSONObject;

public class FloatRange {

    public static FloatRange getInstance() {
        return instance;
    }

    private static final FloatRange instance = new FloatRange();

    private final JsonObservable observable = new JsonObservable();

    private FloatRange() {

    }

    public void addObserver(JsonObserver observer) {
        observable.addObserver(observer);
    }

    public final void dispatch(@androidx.annotation.NonNull JSONObject json) {
        observable.setChanged();
        observable.notifyObservers(json);
    }


    /**
     * Observable.setChanged is protected, so this override makes it public so that dispatch can
     * call it.
     */
    static class JsonObservable extends Observable {
        @Override
        public void setChanged() {
            synchronized (this) {
                super.setChanged();
            }
        }
    }
}
