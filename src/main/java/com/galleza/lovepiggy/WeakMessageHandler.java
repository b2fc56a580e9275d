/*
 * Main-looper handler that passes progress messages to a listener held by a weak reference, so a
 * queued message does not keep the listener reachable.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.cloud.pushsdk.b.f.a;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

    private final WeakReference<ProgressListener> ref;

    public WeakMessageHandler(ProgressListener listener) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressListener listener = ref.get();
        switch (msg.what) {
            case 1: {
                // When what is 1, fields of msg.obj are passed to onProgress. Once the listener
                // has been collected, the message is dropped without effect.
                if (listener != null) {
                    a p = (a) msg.obj;
                    listener.onProgress(p.a, p.b);
                }
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }

}
