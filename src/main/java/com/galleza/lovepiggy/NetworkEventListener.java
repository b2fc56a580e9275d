/*
 * Collects timing and outcome data for each OkHttp call into a NetworkLogModel. FACTORY creates
 * one listener per call with a rising id, the request URL and a start timestamp, and the
 * constructor fills in host, path and scheme. Each event callback stores System.nanoTime() and
 * writes durations as millisecond strings, often measured from a timestamp stored by an earlier
 * event. The results therefore depend on OkHttp firing events in its documented order. Failures
 * become numeric codes in respCode. At callEnd or callFailed the log may be printed when tracking
 * is debuggable, and it is passed to setTickMark.GiftWishUploadImageAdapter().cancel unless the
 * path is "/log/upload".
 */
package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.network.quality.track.NetworkLogModel;
import com.quavatro.cyvozo.tracker.TrackerConfig;
import com.quavatro.cyvozo.tracker.Trackers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEventListener extends EventListener {


    /**
     * Shared by all calls; the AtomicLong keeps ids unique when OkHttp creates listeners on
     * several threads, and the first id is 1.
     */
    public final static Factory FACTORY = new Factory() {
        final AtomicLong nextId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long id = nextId.getAndIncrement();
            return new NetworkEventListener(id, call.request().url(), System.nanoTime());
        }
    };

    private final long id;
    private Uri uri;

    private NetworkLogModel log;

    /**
     * A timestamp field left at 0 means its event has not fired yet; callFailed relies on this to
     * pick a start point.
     */
    private long startNanos;
    private long callStartNanos;
    private long callEndNanos;
    private long callFailedNanos;
    private long dnsStartNanos;
    private long dnsEndNanos;
    private long connectStartNanos;
    private long connectEndNanos;
    private long connectFailedNanos;
    private long requestHeadersStartNanos;
    private long requestBodyStartNanos;
    private long requestBodyEndNanos;
    private long responseHeadersStartNanos;
    private long responseHeadersEndNanos;
    private long responseBodyEndNanos;
    private long secureConnectStartNanos;
    private long secureConnectEndNanos;
    private long connectionAcquiredNanos;
    private long connectionReleasedNanos;
    private boolean connectAttempted;


    public NetworkEventListener(long id, HttpUrl url, long startNanos) {
        this.id = id;
        this.startNanos = startNanos;
        log = new NetworkLogModel();
        uri = Uri.parse(url.toString());
        populateRequestInfo();
    }

    private void populateRequestInfo() {
        // fetchStart is stored as a raw nanoTime value, not in milliseconds, so it is only
        // comparable with other nanoTime values such as reqStart.
        log.fetchStart = String.valueOf(startNanos);
        log.reqHost = uri.getHost();
        log.reqPath = uri.getPath();
        log.reqScheme = uri.getScheme();
    }

    /**
     * Only "callEnd" and "callFailed" can print; every other name does nothing. Printing also
     * needs a non-null config that reports debuggable.
     */
    private void logEvent(String name) {
        if (name.equalsIgnoreCase("callEnd") || name.equalsIgnoreCase("callFailed")) {

            final TrackerConfig trackerConfig = Trackers
                    .getInstance().getTrackerConfig();
            boolean debuggable = trackerConfig != null && trackerConfig.isDebuggable();
            if (debuggable) {
                Log.i("NetworkQuality", "Network info: " + log.toString());
            }
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartNanos = System.nanoTime();
        log.reqMethod = call.request().method();
        logEvent("callStart");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartNanos = System.nanoTime();
        // log.task is the time from callStart to the first of dnsStart, connectStart or
        // requestHeadersStart. dnsStart always writes it, while the later two write it only if it
        // is still empty. On a pooled connection there is no DNS or connect, so
        // requestHeadersStart sets it.
        log.task = toMillisString(dnsStartNanos - callStartNanos);
        logEvent("dnsStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEndNanos = System.nanoTime();
        log.dns = toMillisString(dnsEndNanos - dnsStartNanos);
        logEvent("dnsEnd");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartNanos = System.nanoTime();
        if (TextUtils.isEmpty(log.task)) {
            log.task = toMillisString(connectStartNanos - callStartNanos);
        }
        // connectAttempted marks that this call opened a new connection. conReused is written only
        // here, so a call that reuses a pooled connection keeps the model's own value.
        connectAttempted = true;
        log.conReused = "0";
        logEvent("connectStart");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStartNanos = System.nanoTime();

        logEvent("secureConnectStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        secureConnectEndNanos = System.nanoTime();
        // Only set when a TLS handshake completes; plain HTTP calls leave secureConnect unset.
        log.secureConnect = toMillisString(secureConnectEndNanos - secureConnectStartNanos);
        logEvent("secureConnectEnd");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndNanos = System.nanoTime();
        log.connect = toMillisString(connectEndNanos - connectStartNanos);
        logEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // The failure code may later be overwritten. OkHttp can retry another route after
        // connectFailed, and a successful response then sets respCode in responseHeadersEnd.
        setErrorCode(ioe);
        connectFailedNanos = System.nanoTime();
        // Holds the time until the failure; a later attempt on another route sets
        // connectStartNanos again and overwrites this value on connectEnd.
        log.connect = toMillisString(connectFailedNanos - connectStartNanos);
        logEvent("connectFailed");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        connectionAcquiredNanos = System.nanoTime();
        // The cast or the chained calls can throw, for example when the socket reports no remote
        // address. log.ip then stays unchanged, but the event is still recorded.
        try {
            Socket socket = connection.socket();
            InetSocketAddress remoteSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
            InetAddress address = remoteSocketAddress.getAddress();
            String ip = address.getHostAddress();
            log.ip = ip;
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        connectionReleasedNanos = System.nanoTime();
        logEvent("connectionReleased");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartNanos = System.nanoTime();
        if (connectAttempted) {
            // block is the gap from the end of connect to the start of request headers. It is only
            // computed after a connect in this call, because connectEndNanos would otherwise still
            // be 0.
            log.block = toMillisString(requestHeadersStartNanos - connectEndNanos);
        }

        if (TextUtils.isEmpty(log.task)) {
            log.task = toMillisString(requestHeadersStartNanos - callStartNanos);
        }
        // Raw nanoTime, on the same clock as fetchStart.
        log.reqStart = String.valueOf(requestHeadersStartNanos);
        logEvent("requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeadersEndNanos = System.nanoTime();
        logEvent("requestHeadersEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartNanos = System.nanoTime();
        logEvent("requestBodyStart");
    }

    @Override
    public void requestBodyEnd(Call call, long bytesRequested) {
        super.requestBodyEnd(call, bytesRequested);
        requestBodyEndNanos = System.nanoTime();
        // Measured from the start of the headers, so it covers headers and body. OkHttp fires this
        // event only for requests that write a body, so bodiless requests leave reqCost unset.
        log.reqCost = toMillisString(requestBodyEndNanos - requestHeadersStartNanos);
        log.totalBytesSent = String.valueOf(bytesRequested);
        logEvent("requestBodyEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartNanos = System.nanoTime();
        logEvent("responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        responseHeadersEndNanos = System.nanoTime();
        // These are wall-clock milliseconds from OkHttp, unlike the nanoTime values used
        // everywhere else in this class.
        long reqTime = response.sentRequestAtMillis();
        long respTime = response.receivedResponseAtMillis();
        log.reqTime = String.valueOf(reqTime);
        log.respTime = String.valueOf(respTime);

        log.respCode = String.valueOf(response.code());

        Headers headers = response.headers();
        // Headers.get returns null when Content-Length is absent, for example with chunked
        // responses, so respSize can be null.
        if (headers != null) {
            log.respSize = headers.get("Content-Length");
        } else {
            log.respSize = "";
        }
        // xid is null when the URL has no such query parameter. Any exception leaves exid
        // unchanged without stopping the event.
        try {
            Trackers trackers = Trackers.getInstance();
            TrackerConfig trackerConfig = trackers.getTrackerConfig();
            String uid = trackerConfig != null ? trackerConfig.getUid() : "";
            String xid = uri.getQueryParameter("xid");
            log.exid = setTickMarkTintList.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uri.getPath(), uid, xid, String.valueOf(reqTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent("responseHeadersEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        requestBodyStartNanos = System.nanoTime();
        logEvent("responseBodyStart");
    }

    @Override
    public void responseBodyEnd(Call call, long bytesRead) {
        super.responseBodyEnd(call, bytesRead);
        responseBodyEndNanos = System.nanoTime();
        // Both values end at the body end. For example, if request headers start at 100 ms,
        // response headers start at 300 ms and the body ends at 350 ms, resCost is "50.000" and
        // req is "250.000".
        log.resCost = toMillisString(responseBodyEndNanos - responseHeadersStartNanos);
        log.req = toMillisString(responseBodyEndNanos - requestHeadersStartNanos);
        log.totalBytesReceived = String.valueOf(bytesRead);
        logEvent("responseBodyEnd");
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        callEndNanos = System.nanoTime();
        // The start point is dnsStart when a new connection needed DNS, connectStart when it did
        // not, and requestHeadersStart for a pooled connection. Plain double formatting is used
        // here, so 12345678 ns gives "12.345678", not the three decimals of toMillisString.
        if (connectAttempted) {
            if (!TextUtils.isEmpty(log.dns)) {
                log.cost = String.valueOf((callEndNanos - dnsStartNanos) / 1E6D);
            } else {
                log.cost = String.valueOf((callEndNanos - connectStartNanos) / 1E6D);
            }
        } else {
            log.cost = String.valueOf((callEndNanos - requestHeadersStartNanos) / 1E6D);
        }
        // ucost always mirrors cost, and total spans the whole call from callStart.
        log.ucost = log.cost;
        log.total = String.valueOf((callEndNanos - callStartNanos) / 1E6D);
        logEvent("callEnd");

        // Only calls whose path is exactly "/log/upload" are skipped; any other path, including a
        // null path, is passed on.
        if (!TextUtils.equals(log.reqPath, "/log/upload")) {
            setTickMark.GiftWishUploadImageAdapter().cancel(log);
        }
    }


    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        setErrorCode(ioe);
        callFailedNanos = System.nanoTime();
        // Same start point rules as callEnd, measured up to the failure time. A failure before
        // connect and request headers starts at dnsStart if DNS ran, and records zero otherwise.
        if (connectAttempted) {
            if (!TextUtils.isEmpty(log.dns)) {
                log.cost = String.valueOf((callFailedNanos - dnsStartNanos) / 1E6D);
            } else {
                log.cost = String.valueOf((callFailedNanos - connectStartNanos) / 1E6D);
            }
        } else if (requestHeadersStartNanos != 0) {
            log.cost = String.valueOf((callFailedNanos - requestHeadersStartNanos) / 1E6D);
        } else if (dnsStartNanos != 0) {
            log.cost = String.valueOf((callFailedNanos - dnsStartNanos) / 1E6D);
        } else {
            // String.valueOf(0D) yields "0.0".
            log.cost = String.valueOf(0D);
        }
        log.ucost = log.cost;
        log.total = String.valueOf((callFailedNanos - callStartNanos) / 1E6D);
        logEvent("callFailed");

        if (!TextUtils.equals(log.reqPath, "/log/upload")) {
            setTickMark.GiftWishUploadImageAdapter().cancel(log);
        }
    }

    /**
     * 纳秒差值转换为毫秒字符串，保留三位小数
     */
    private String toMillisString(long nanos) {
        try {
            // A fixed locale keeps '.' as the decimal separator on every device. %.3f rounds, so
            // 1,234,567 ns gives 1.234567 and then "1.235".
            return String.format(Locale.CHINA, "%.3f", nanos / 1E6D);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 根据异常设置自定义错误码
     */
    private void setErrorCode(IOException ioe) {
        // Order matters: ConnectException, PortUnreachableException, NoRouteToHostException and
        // BindException all extend SocketException. They must be tested before the SocketException
        // branch, or they would all get 1002.
        if (ioe instanceof ConnectException) {  //host无法连接
            log.respCode = String.valueOf(1010);
        } else if (ioe instanceof SocketTimeoutException) {  //socket请求超时
            log.respCode = String.valueOf(1003);
        } else if (ioe instanceof UnknownHostException) {  //域名解析失败
            log.respCode = String.valueOf(1004);
        } else if (ioe instanceof ProtocolException) {
            log.respCode = String.valueOf(1005);
        } else if (ioe instanceof PortUnreachableException) {
            log.respCode = String.valueOf(1006);
        } else if (ioe instanceof NoRouteToHostException) {
            log.respCode = String.valueOf(1007);
        } else if (ioe instanceof MalformedURLException) {
            log.respCode = String.valueOf(1008);
        } else if (ioe instanceof HttpRetryException) {
            log.respCode = String.valueOf(1009);
        } else if (ioe instanceof BindException) {
            log.respCode = String.valueOf(1011);
        } else if (ioe instanceof SocketException) {
            log.respCode = String.valueOf(1002);
        } else {
            // Other exceptions are matched by case-sensitive substrings of their message, such as
            // OkHttp's "Canceled". If nothing matches or the message is empty, respCode keeps
            // whatever it already held, such as an HTTP status or an earlier failure code.
            if (ioe != null) {
                String str = ioe.getMessage();
                if (!TextUtils.isEmpty(str) && str.contains("Canceled")) {  //请求取消
                    log.respCode = String.valueOf(1001);
                } else if (!TextUtils.isEmpty(str) && str.contains("Invalid Response")) {  //返回数据无效
                    log.respCode = String.valueOf(1012);
                } else if (!TextUtils.isEmpty(str) && str.contains("Permission Denied Response")) {  //无访问权限
                    log.respCode = String.valueOf(1013);
                }
            }
        }
    }
}
