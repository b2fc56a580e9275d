/*
 * Measures each OkHttp call and reports its host, duration in milliseconds and a result code to
 * DomainManager.reportQuality. The factory gives each call its own listener, which carries the
 * request host and a sequence number. callStart records a nanoTime stamp and responseHeadersEnd
 * keeps the HTTP status. callEnd or callFailed converts the elapsed time to milliseconds and
 * reports it. On failure, getErrorCoder replaces the status with a code from 1001 to 1013, or -1
 * when the exception is not recognized.
 */
package com.galleza.common.network.domain;

import android.text.TextUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

public class OkHttpEventListenerFactory implements EventListener.Factory {
    /**
     * One counter for all calls through this factory, so getAndIncrement hands out 0, 1, 2 and so
     * on. The id is stored on each listener but never reported.
     */
    private final AtomicLong mCallId = new AtomicLong(0);
    private static final int REQ_CANCEL_EXCEPTION = 1001;
    private static final int SOCKET_EXCEPTION = 1002;
    private static final int SOCKET_TIMEOUT_EXCEPTION = 1003;
    private static final int UNKNOWN_HOST_EXCEPTION = 1004;
    private static final int PROTOCOL_EXCEPTION = 1005;
    private static final int PORT_UNREACHABLE_EXCEPTION = 1006;
    private static final int NOROUTE_TO_HOST_EXCEPTION = 1007;
    private static final int MALFORMED_URL_EXCEPTION = 1008;
    private static final int HTTP_RETRY_EXCEPTION = 1009;
    private static final int CONNECT_EXCEPTION = 1010;
    private static final int BIND_EXCEPTION = 1011;
    private static final int INVALID_RESPONSE_EXCEPTION = 1012;
    private static final int PERMISSION_DENIED_EXCEPTION = 1013;
    private static final int UNKNOWN_EXCEPTION = -1;

    /**
     * Nanoseconds per millisecond, e.g. 250,000,000 ns / 1,000,000 = 250 ms.
     */
    private static final long UNIT_NANO = 1_000_000L;

    @Override
    public EventListener create(Call call) {
        String host = call.request().url().host();
        return new OkHttpEventListener(host, mCallId.getAndIncrement());
    }

    /**
     * One instance per call, so its fields hold a single call's state. mRespCode stays 0 if
     * callEnd arrives without any response headers having been seen.
     */
    static class OkHttpEventListener extends EventListener {
        private final String mHost;
        private final long mCallId;
        private long mCallStart;
        private int mRespCode;

        OkHttpEventListener(String host, long callId) {
            mHost = host;
            mCallId = callId;
        }

        @Override
        public void callStart(Call call) {
            super.callStart(call);
            mCallStart = System.nanoTime();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            super.responseHeadersEnd(call, response);
            mRespCode = response.code();
        }

        @Override
        public void callEnd(Call call) {
            super.callEnd(call);
            long now = System.nanoTime();
            // Integer division truncates, so 1,999,999 ns reports as 1 ms.
            long cost = (now - mCallStart) / UNIT_NANO;
            DomainManager.getInstance().reportQuality(mHost, cost, mRespCode);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            long now = System.nanoTime();
            long cost = (now - mCallStart) / UNIT_NANO;
            // The HTTP status is overwritten, because a failed call is reported by its exception
            // type instead.
            mRespCode = getErrorCoder(ioe);
            DomainManager.getInstance().reportQuality(mHost, cost, mRespCode);
        }
    }

    /**
     * Order matters. ConnectException, PortUnreachableException, NoRouteToHostException and
     * BindException are subclasses of SocketException, so they are tested before it. Otherwise the
     * SocketException branch would claim them all.
     */
    private static int getErrorCoder(IOException ioe) {
        if (ioe instanceof ConnectException) {
            return CONNECT_EXCEPTION;
        } else if (ioe instanceof SocketTimeoutException) {
            return SOCKET_TIMEOUT_EXCEPTION;
        } else if (ioe instanceof UnknownHostException) {
            return UNKNOWN_HOST_EXCEPTION;
        } else if (ioe instanceof ProtocolException) {
            return PROTOCOL_EXCEPTION;
        } else if (ioe instanceof PortUnreachableException) {
            return PORT_UNREACHABLE_EXCEPTION;
        } else if (ioe instanceof NoRouteToHostException) {
            return NOROUTE_TO_HOST_EXCEPTION;
        } else if (ioe instanceof MalformedURLException) {
            return MALFORMED_URL_EXCEPTION;
        } else if (ioe instanceof HttpRetryException) {
            return HTTP_RETRY_EXCEPTION;
        } else if (ioe instanceof BindException) {
            return BIND_EXCEPTION;
        } else if (ioe instanceof SocketException) {
            return SOCKET_EXCEPTION;
        } else if (ioe != null) {
            // Any other IOException is classified by case-sensitive substrings of its message,
            // checked in this order, e.g. a message containing "Canceled" maps to 1001.
            String eMsg = ioe.getMessage();
            if (!TextUtils.isEmpty(eMsg) && eMsg != null) {
                if (eMsg.contains("Canceled")) {
                    return REQ_CANCEL_EXCEPTION;
                } else if (eMsg.contains("Invalid Response")) {
                    return INVALID_RESPONSE_EXCEPTION;
                } else if (eMsg.contains("Permission Denied Response")) {
                    return PERMISSION_DENIED_EXCEPTION;
                }
            }
            // Also the result when the message is null or empty.
            return UNKNOWN_EXCEPTION;
        } else {
            return UNKNOWN_EXCEPTION;
        }
    }
}
