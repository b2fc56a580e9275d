package com.galleza.lovepiggy;

import com.webank.mbank.okhttp3.internal.http2.ErrorCode;

import java.io.IOException;
import java.util.List;

public interface StreamEventListener {

    /**
     * Default listener that accepts every header block, data frame and push request and does
     * nothing on reset. For data, it passes the frame's byte count to the source before returning
     * true.
     */
    StreamEventListener ACCEPT_ALL = new StreamEventListener() {

        @Override
        public boolean onHeaders(int streamId, List<HeaderField> requestHeaders, boolean inFinished) {
            return true;
        }

        @Override
        public void onReset(int streamId, ErrorCode errorCode) {

        }

        @Override
        public boolean onData(int streamId, StreamListener source, int byteCount, boolean inFinished) throws IOException {
            source.asBinder(byteCount);
            return true;
        }

        @Override
        public boolean onPushRequest(int streamId, List<HeaderField> requestHeaders) {
            return true;
        }
    };

    /**
     * A boolean result reports whether the listener accepts the frame, as ACCEPT_ALL shows by
     * always returning true. inFinished is a flag passed alongside the headers.
     */
    boolean onHeaders(int streamId, List<HeaderField> requestHeaders, boolean inFinished);

    void onReset(int streamId, ErrorCode errorCode);

    boolean onData(int streamId, StreamListener source, int byteCount, boolean inFinished) throws IOException;

    boolean onPushRequest(int streamId, List<HeaderField> requestHeaders);
}
