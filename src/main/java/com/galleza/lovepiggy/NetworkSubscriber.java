/*
 * An RxJava Subscriber base that does nothing on completion. On error it logs the stack trace
 * under the tag IKNetwork, then calls the subclass's handleError.
 */
package com.galleza.lovepiggy;

import android.util.Log;
import rx.Subscriber;

public abstract class NetworkSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("IKNetwork", Log.getStackTraceString(e));
        handleError();
    }

    protected abstract void handleError();

}
