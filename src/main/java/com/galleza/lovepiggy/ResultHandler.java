/*
 * Delivers results posted as Messages on this handler's thread. Each message's obj carries a
 * Payload whose type is first copied onto its Target. The payload is then dispatched to the
 * handler-wide listener and afterwards to the target's own listener.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler {
    private ResultListener listener;

    public static class Payload<T> {
        public Target target;
        public int type;
        public T data;
        public Exception error;
        public String tag;
    }

    @Override
    public void handleMessage(Message msg) {
        Payload payLoad = (Payload) msg.obj;
        if (payLoad == null) return;

        Target t = payLoad.target;
        if (t != null) {
            t.setType(payLoad.type);
        }

        String tag = payLoad.tag;
        Exception e = payLoad.error;
        Object result = payLoad.data;

        if (listener != null) {
            dispatch(listener, t, result, tag, e);
        }

        if (t != null) {
            ResultListener targetListener = t.getListener();
            if (targetListener != null) {
                dispatch(targetListener, t, result, tag, e);
            }
        }

    }

    private void dispatch(ResultListener listener, Target t, Object result, String tag, Exception e) {
        // The type is read back from the target, already set from the payload; types 0 to 2 only
        // prepare, 3 also delivers non-null data, 4 also reports the error, and other values call
        // nothing.
        switch (t.getType()) {
            case 0:
            case 1:
            case 2:
                listener.onPrepare(t);
                break;
            case 3:
                listener.onPrepare(t);
                if (result != null) {
                    listener.onResult(result);
                }
                break;
            case 4:
                listener.onPrepare(t);
                listener.onError(t, tag, e);
                break;
        }
    }

}
