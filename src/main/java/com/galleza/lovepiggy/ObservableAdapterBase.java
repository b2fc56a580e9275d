/*
 * Base adapter that keeps its own DataSetObservable so observers can register and be told of data
 * changes, while subclasses supply the item count and build items and a delegate for a given
 * Context.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservableAdapterBase {

    private final DataSetObservable observable = new DataSetObservable();

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * Defaults to 1 for every position unless a subclass overrides it.
     */
    public float getScale(Context context, int position) {
        return 1f;
    }

    public abstract int getCount();

    public abstract AdapterItem createItem(Context context, int position);

    public abstract AdapterDelegate createDelegate(Context context);
}
