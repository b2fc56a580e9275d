/*
 * Runs a network diagnosis and streams its text report to a NetworkDiagnosis.Listener. start
 * parses the JSON config, creates an InkeNetInspector and prints device and network details. It
 * then launches pings, a NIC speed monitor and an optional CPU frequency monitor. ResultCollector
 * buffers the inspector's partial lines and notifies TaskObserver as each task finishes;
 * TaskObserver counts down pendingTasks and starts traceroute at zero, and a 10-second timeout
 * flushes leftovers and starts traceroute anyway. Traceroute output flows through TraceObservable
 * and OutputObserver, after which finishInspector posts the inspector's report. setListener must
 * come before start, and stop cancels all of it.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;
import com.netease.LDNetDiagnoService.LDNetTraceRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkDiagnoser implements NetworkDiagnosis.Diagnoser {
    private Context context;
    /**
     * Cleared by stop; postMessage, finishInspector and the traceroute loop read it to notice
     * that.
     */
    private NetworkDiagnosis.Listener listener;
    private NetworkDiagnoseConfig config;
    private InkeNetInspector inspector;
    private ResultCollector resultCollector;
    /**
     * Pings still running. Reaching zero is what queues the HTTP downloads.
     */
    private AtomicInteger pingCount;
    /**
     * Pings, CPU monitor and downloads not yet finished. TaskObserver starts traceroute when this
     * drops to zero, and the timeout acts only while it is non-zero.
     */
    private AtomicInteger pendingTasks;
    private ScheduledExecutorService scheduler;
    private TraceObservable traceObservable;

    @Override
    public void start(@NonNull String configJson) {
        // The listener must already be set, because println and the failure path both call it
        // without a null check.
        context = ApplicationContextHolder.getAppContext();
        config = ModelJson.fromJson(configJson, NetworkDiagnoseConfig.class);
        boolean inspectorCreated = createInspector();
        printSystemInfo();
        // System info is printed even when creating the inspector failed, so onFailed arrives
        // after it.
        if (!inspectorCreated) {
            listener.onFailed("InkeNetInspector创建失败");
            return;
        }
        startPing();
    }

    private boolean createInspector() {
        // The library is enabled before construction. A constructor exception makes start report
        // failure, and resultCollector is created only on success.
        InkeNetInspector.setLibraryEnable(true);
        try {
            inspector = new InkeNetInspector();
        } catch (Exception e) {
            return false;
        }
        resultCollector = new ResultCollector();
        inspector.setListener(new InkeNetInspector.InspectorListener() {
            @Override
            public void onDisplayInfo(String result, InkeNetInspector.InkeInspectorType type, boolean isFinished, InkeNetInspector inspector, Object error) {
                // All inspector callbacks funnel into the synchronized dispatch, which serializes
                // them with the timeout task.
                resultCollector.dispatch(result, type, isFinished);
            }
        }, new Object());
        return true;
    }

    private void printSystemInfo() {
        println("开始诊断...");
        println("诊断时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        println("应用版本:" + AppInfo.versionName(context));
        println("用户ID:" + CurrentAccount.getInstance().getUid());
        println("机器类型:" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);
        println("系统版本:" + Build.VERSION.RELEASE);
        println("机器ID:" + DeviceSystemInfo.machineId);
        println("运营商:" + DeviceSystemInfo.carrierName);
        println("ISOCountryCode:" + DeviceSystemInfo.countryIso);
        println("MobileCountryCode:" + DeviceSystemInfo.mobileCountryCode);
        println("MobileNetworkCode:" + DeviceSystemInfo.mobileNetworkCode);
        println("");
        boolean isConnected;
        // The boolean from onDrawableLoadedFromResources.GiftWishUploadImageAdapter() picks the
        // connected branch, which also decides whether IP and DNS are queried or fixed placeholder
        // values are printed.
        if (onDrawableLoadedFromResources.GiftWishUploadImageAdapter()) {
            isConnected = true;
            println("当前是否联网:已联网");
        } else {
            isConnected = false;
            println("当前是否联网:未联网");
        }
        String networkType = onDrawableLoadedFromResources.GiftWishUploadImageAdapter(context);
        println("当前联网类型:" + networkType);
        String localIP = null;
        String gatewayIP = null;
        if (isConnected) {
            // the gateway is only known on WIFI
            if ("WIFI".equals(networkType)) {
                localIP = onDrawableLoadedFromResources.cancelAll(context);
                gatewayIP = onDrawableLoadedFromResources.cancel(context);
            } else {
                localIP = onDrawableLoadedFromResources.cancelAll();
            }
            println("本地IP:" + localIP);
        } else {
            println("本地IP:127.0.0.1");
        }
        if (gatewayIP != null) {
            println("本地网关:" + gatewayIP);
        }
        String dns1 = null;
        String dns2 = null;
        if (isConnected) {
            dns1 = onDrawableLoadedFromResources.GiftWishUploadImageAdapter("dns1");
            dns2 = onDrawableLoadedFromResources.GiftWishUploadImageAdapter("dns2");
            println("本地DNS:" + dns1 + "," + dns2);
        } else {
            println("本地DNS:0.0.0.0,0.0.0.0");
        }
        println("");
    }

    private void startPing() {
        // The observer registers itself in its constructor, so no reference is kept here.
        new TaskObserver(resultCollector);
        // Only the timeout task is scheduled on this pool, and stop cancels it through
        // shutdownNow.
        scheduler = Executors.newScheduledThreadPool(2);
        // after the timeout, flush whatever partial results are left and move on to traceroute
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Locks the same monitor as ResultCollector.dispatch, so the flush cannot
                // interleave with a result arriving on another thread.
                synchronized (resultCollector) {
                // Zero means traceroute has already started. Otherwise the observers
                // are removed first, so a late result can neither be printed twice nor start
                // traceroute a second time.
                if (pendingTasks.get() != 0) {
                    resultCollector.deleteObservers();
                    if (resultCollector != null) {
                        for (Map.Entry<String, String> entry : resultCollector.pingResults.entrySet()) {
                            sendOutput("Ping域名" + entry.getKey() + "(完成超时)：\n" + entry.getValue());
                        }
                        resultCollector.pingResults.clear();
                        if (!TextNullChecks.isEmpty(resultCollector.nicBuilder.toString())) {
                            sendOutput("网卡检测(完成超时)：" + resultCollector.nicBuilder.toString());
                        }
                        if (!TextNullChecks.isEmpty(resultCollector.cpuBuilder.toString())) {
                            sendOutput("CPU检测(完成超时):" + resultCollector.cpuBuilder.toString());
                        }
                        for (Map.Entry<String, String> entry : resultCollector.httpDownloadResults.entrySet()) {
                            sendOutput("下载检测" + entry.getKey() + "(完成超时):\n" + entry.getValue());
                        }
                        resultCollector.httpDownloadResults.clear();
                    }
                    startTraceRoute();
                }
                }
            }
        }, 10, TimeUnit.SECONDS);
        // Set before any inspector task starts, so a finishing task always finds the counter.
        pendingTasks = new AtomicInteger(0);
        inspector.startNicSpeedMonitor();
        if (config.ping_list != null && config.ping_times > 0) {
            // For example, a ping_list of 3 hosts with cpu_freq 1 gives pingCount 3 and
            // pendingTasks 4.
            pingCount = new AtomicInteger(config.ping_list.size());
            pendingTasks.addAndGet(config.ping_list.size());
            List<String> pingList = new ArrayList<>(config.ping_list);
            inspector.pingAll(new ArrayList<>(pingList), config.ping_times, config.ping_interval);
        }
        if (config.cpu_freq == 1) {
            // The CPU monitor counts as one task; handleCpu's final result releases it.
            pendingTasks.getAndIncrement();
            inspector.startCpuFreqMonitor();
        }
        // Nothing was queued, so no update will bring the count to zero: go on to traceroute.
        if ((config.ping_list == null || config.ping_list.isEmpty() || config.ping_times <= 0) && config.cpu_freq != 1) {
            startTraceRoute();
        }
    }

    @Override
    public void setListener(@NonNull NetworkDiagnosis.Listener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener directly on the calling thread, unlike postMessage; only printSystemInfo
     * uses it.
     */
    private void println(String msg) {
        listener.onStep(msg + "\n");
    }

    private void postMessage(final String msg) {
        // The listener is read when the runnable runs on the main thread, so messages queued
        // before stop cleared it are dropped.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStep(msg);
                }
            }
        });
    }

    class TaskObserver implements Observer {
        TaskObserver(ResultCollector collector) {
            collector.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            sendOutput(arg.toString());
            pendingTasks.getAndDecrement();
            // all inspector tasks done: continue with traceroute
            if (pendingTasks.get() == 0) {
                startTraceRoute();
            }
        }
    }

    class ResultCollector extends Observable {
        final Map<String, String> httpDownloadResults = new HashMap<>();
        final Map<String, String> pingResults = new HashMap<>();
        final StringBuilder cpuBuilder = new StringBuilder();
        final StringBuilder nicBuilder = new StringBuilder();

        /**
         * Upload, traceroute, NIC speed and MaxValue events are ignored. An enum value not listed
         * reaches the default and throws AssertionError.
         */
        synchronized void dispatch(String result, InkeNetInspector.InkeInspectorType type, boolean isFinished) {
            switch (type) {
                case Ping:
                    handlePing(result, isFinished);
                    break;
                case CpuFreq:
                    handleCpu(result, isFinished);
                    break;
                case HttpUpload:
                    break;
                case HttpDownload:
                    handleHttpDownload(result, isFinished);
                    break;
                case TraceRoute:
                    break;
                case NICSpeed:
                    break;
                case MaxValue:
                    break;
                default:
                    throw new AssertionError();
            }
        }

        private void handlePing(String result, boolean isFinished) {
            if (isFinished) {
                String host;
                try {
                    // The offset of 4 after "ping " keeps the space before the host, so "ping
                    // a.com(" gives the key " a.com". The partial branch's "from " + 4 keeps a
                    // space the same way. Without a '(' the substring throws, and the host is cut
                    // at " result" instead.
                    host = result.substring(result.indexOf("ping ") + 4, result.indexOf("("));
                } catch (Exception e) {
                    host = result.substring(result.indexOf("ping ") + 4, result.indexOf(" result"));
                }
                // Lines buffered for this host come before the final text. The entry is removed so
                // the timeout cannot print it a second time.
                String oldResult = (pingResults.get(host) == null) ? "" : pingResults.get(host);
                result = oldResult + result;
                result += "\nPing域名:" + host + "完成\n\n";
                pingResults.remove(host);
                pingCount.getAndDecrement();
                // downloads start once every ping has finished
                if (pingCount.get() == 0) {
                    List<NetworkDiagnoseConfig.HttpList> httpList = config.http_download_list;
                    if (!CollectionHelpers.isEmpty(httpList)) {
                        for (NetworkDiagnoseConfig.HttpList list : httpList) {
                            // Downloads are counted before notifyObservers below decrements for
                            // this ping, so pendingTasks cannot touch zero in between. Example
                            // with 2 pings, no CPU and 3 URLs: the last ping finds 1, adding the
                            // downloads makes 4, and its own notification leaves 3.
                            pendingTasks.getAndIncrement();
                            inspector.downloadFile(list.url, list.max_speed, list.max_data_size, list.max_duration);
                        }
                    }
                }
                // Without setChanged, Observable.notifyObservers delivers nothing.
                setChanged();
                notifyObservers(result);
            } else {
                // Unfinished lines are appended per host, each followed by a newline, until the
                // host's final result arrives.
                String host = result.substring(result.indexOf("from ") + 4, result.indexOf("("));
                if (TextNullChecks.isEmpty(pingResults.get(host))) {
                    pingResults.put(host, result + "\n");
                } else {
                    pingResults.put(host, pingResults.get(host) + result + "\n");
                }
            }
        }

        private void handleCpu(String result, boolean isFinished) {
            if (isFinished) {
                cpuBuilder.append(result);
                // The buffered lines and the final one go out as one message, then the buffer is
                // emptied.
                result = cpuBuilder.toString() + "\ncpu检测结束\n\n";
                cpuBuilder.delete(0, cpuBuilder.length());
                setChanged();
                notifyObservers(result);
            } else {
                cpuBuilder.append(result).append("\n");
            }
        }

        private void handleHttpDownload(String result, boolean isFinished) {
            // The key is the text between the first '<' and the first '>'. Both branches use it,
            // so partial lines and the final result join up.
            String host = result.substring(result.indexOf("<") + 1, result.indexOf(">"));
            if (isFinished) {
                result = httpDownloadResults.get(host) + result;
                result += "\n下载:" + host + "完成\n\n";
                httpDownloadResults.remove(host);
                setChanged();
                notifyObservers(result);
            } else {
                if (TextNullChecks.isEmpty(httpDownloadResults.get(host))) {
                    httpDownloadResults.put(host, result + "\n");
                } else {
                    httpDownloadResults.put(host, httpDownloadResults.get(host) + result + "\n");
                }
            }
        }
    }

    private void startTraceRoute() {
        // A fresh observable for each call, with OutputObserver registering itself, relays tracer
        // output to sendOutput.
        traceObservable = new TraceObservable();
        new OutputObserver(traceObservable);
        // Runs on the background pool because the caller may be the timeout thread or an inspector
        // callback holding the collector lock.
        BackgroundThreads.BACKGROUND_POOL.get().submit(new Runnable() {
            @Override
            public void run() {
                LDNetTraceRoute tracer = LDNetTraceRoute.getInstance();
                tracer.initListenter(new TraceListener());
                tracer.isCTrace = true;
                sendOutput("Traceroute检测开始:");
                List<String> hosts = config.trace_route_list;
                if (hosts != null) {
                    for (String host : hosts) {
                        // stop() clears the listener. The loop then stops before the next host
                        // and skips finishInspector.
                        if (listener == null) {
                            return;
                        }
                        sendOutput("\n检查路径:"+host+"\n");
                        tracer.startTraceRoute(host);
                    }
                }
                // Reached after the last host, or at once when trace_route_list is null.
                finishInspector();
            }
        });
    }

    class OutputObserver implements Observer {
        OutputObserver(TraceObservable observable) {
            observable.addObserver(OutputObserver.this);
        }
        @Override
        public void update(Observable o, Object arg) {
            sendOutput(arg.toString());
        }
    }
    class TraceObservable extends Observable {
        void emit(String output) {
            setChanged();
            notifyObservers(output);
        }
    }
    class TraceListener implements LDNetTraceRoute.LDNetTraceRouteListener {
        @Override
        public void OnNetTraceUpdated(String output) {
            if (output == null) return;
            // Lines containing "ms" or "***" get an extra newline, other output is passed on
            // unchanged, and null is dropped.
            if (output.contains("ms") || output.contains("***")) {
                output += "\n";
            }
            traceObservable.emit(output);
        }

        @Override
        public void OnNetTraceFinished() {

        }
    }
    /**
     * All progress text, including text from background and inspector threads, goes through
     * postMessage to reach the listener on the main thread.
     */
    private void sendOutput(String output) {
        postMessage(output);
    }
    /**
     * Releasing the inspector yields the report, which is posted to onFinished on the main thread.
     * That happens only while a listener is set. inspector is then nulled, so a later stop does
     * not release it again.
     */
    private void finishInspector() {
        if (inspector != null) {
            inspector.stopNicSpeedMonitor();
        }
        if (listener != null && inspector != null) {
            final String report = inspector.release();
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because stop may clear the listener before the posted runnable
                    // runs.
                    if (listener != null) {
                        listener.onFinished(report);
                    }
                }
            });
            inspector = null;
        }
        if (resultCollector != null) {
            resultCollector.deleteObservers();
        }
        if (traceObservable != null) {
            traceObservable.deleteObservers();
        }
    }

    @Override
    public void stop() {
        if (resultCollector != null) {
            resultCollector.deleteObservers();
        }
        if (traceObservable != null) {
            traceObservable.deleteObservers();
        }

        if (inspector != null) {
            inspector.stopNicSpeedMonitor();
        }
        if (inspector != null) {
            // The report returned here is discarded; only finishInspector hands one to the
            // listener.
            inspector.release();
            inspector = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (scheduler != null) {
            try {
                scheduler.shutdownNow();
                scheduler = null;
            } catch (Exception e) {
            }
        }
    }
}
