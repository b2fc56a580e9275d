/*
 * Runs release work on the main thread. The message code selects either a sync call with the first
 * payload value or a release with all payload values.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ReleaseHandler extends Handler {

    private ReleaseHandler() {
        super(Looper.getMainLooper());
    }

    ReleaseHandler(byte b) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a MessagePayload, and codes other than 1 and 2 are ignored.
        MessagePayload payload = (MessagePayload) msg.obj;
        switch (msg.what) {
            case 1:
                ThreadUtils.doSync(payload.releasable, payload.values[0]);
                break;
            case 2:
                payload.releasable.release(payload.values);
                break;
        }
    }
}
