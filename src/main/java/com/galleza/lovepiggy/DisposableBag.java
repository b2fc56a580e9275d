package com.galleza.lovepiggy;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the running requests of a page or view model so that clear() cancels all of them at once.
 */
public class DisposableBag {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /** Cancels every request added so far; the bag can be used again afterwards. */
    public void clear() {
        disposables.clear();
    }
}
