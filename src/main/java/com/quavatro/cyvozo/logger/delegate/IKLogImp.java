package com.quavatro.cyvozo.logger.delegate;

import com.tencent.mars.xlog.Log;

/**
 * The log writer IKLog installs: hands each call on to the wrapped writer.
 */
public class IKLogImp implements Log.LogImp {
    private final Log.LogImp delegate;

    public IKLogImp(Log.LogImp delegate) {
        this.delegate = delegate;
    }

    @Override
    public void logI(String tag, String msg) {
        delegate.logI(tag, msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        delegate.appenderFlush(isSync);
    }

    @Override
    public void appenderClose() {
        delegate.appenderClose();
    }
}
