/*
 * LiveData that delivers each value set on it once. SetValue raises a pending flag, and the
 * wrapper around the observer passes the value on only if it can atomically clear that flag.
 * Re-observing, for example after a rotation, therefore does not replay the last value. With
 * several observers, only the first one notified receives it.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (hasActiveObservers()) {
            IKLog.w("Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, buf-> notifyIfPending(observer, buf));
    }

    private void notifyIfPending(@NonNull Observer observer, Object value) {
        // CompareAndSet both tests and clears the flag in one step, so a second notification of
        // the same value is dropped.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        // The flag must be set before super.setValue, because active observers are dispatched
        // inside that call.
        pending.set(true);
        super.setValue(value);
    }
}
