/*
 * Wraps a native network and CPU diagnostics engine behind one native handle that the constructor
 * creates and release() frees. Public methods pass that handle to native probes: CPU frequency on
 * a fresh thread, pings on the worker pool, and HTTP download and NIC speed start/stop inline
 * under the instance lock. Messages reach the weakly held listener through transferUIDisplayInfo
 * on the worker pool, and result data goes out through the static shared pool. The @Keep methods
 * transferTrackingData, driveNICSpeedMonitor and obtainNICSpeed have no caller in this class.
 * release() must be the last call, because afterwards the handle is 0 and the worker pool is gone.
 */
package com.wellara.inkenetinspector;

import android.os.Process;

import androidx.annotation.Keep;

import com.galleza.lovepiggy.valueOf;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 引擎浓缩版指标检查器
 */
public class InkeNetInspector {
    //  信息监听器
    protected WeakReference<InspectorListener> adapterRef = null;
    //  业务唯一检测标识
    protected WeakReference<Object> contextRef = null;
    //  native handle
    private long nativeHandle = 0;
    /**
     * Read only by driveNICSpeedMonitor and obtainNICSpeed; it is created with the instance, so
     * their null branches apply only if this field is cleared.
     */
    private valueOf nicMonitor = new valueOf();


    static {
        // Runs once when the class is first loaded; if any library is missing,
        // UnsatisfiedLinkError is thrown and the class fails to initialize.
        System.loadLibrary("c++_shared");
        System.loadLibrary("CommonSDKModule");
        System.loadLibrary("InkeNetInspector");
    }

    static public native void setLibraryEnable(boolean enable);

    /**
     * 获取库版本
     */
    static public native String libraryVersion();

    /**
     * create instance
     */
    private native long createNativeInstance();

    /**
     * destroy native handle
     */
    private native void releaseNativeInstance(long handle);

    /**
     * stop&return result
     */
    private native String quitWithResult(long handle);

    /**
     * 基础带宽指标
     */
    private native InkeInspectorCode metricBasicBandwidth(long handle, String testHost);

    /**
     * traceroute
     */
    private native InkeInspectorCode traceRoute(long handle, String host);

    /**
     * ping
     */
    private native InkeInspectorCode ping(long handle, String host, int count, int timeout);

    /**
     * time-consuming operation: upload
     */
    private native InkeInspectorCode httpUpload(long handle, String urls, int size, int duration, int rate);

    /**
     * time-consuming operation: download
     */
    private native InkeInspectorCode httpDownload(long handle, String urls, int size, int duration, int rate);

    /**
     * thread
     */
    private ExecutorService workerExecutor = Executors.newCachedThreadPool();
    /**
     * Static and never shut down by release(), so pushes queued by transferTrackingData outlive
     * any single instance.
     */
    private static ExecutorService sharedExecutor=Executors.newCachedThreadPool();

    /**
     * construct & init
     */
    public InkeNetInspector() throws Exception {

        // workerExecutor is already set by its initializer, so in practice the handle decides: any
        // value at or below 1000000, such as 0, makes construction throw.
        nativeHandle = createNativeInstance();

        //    创建native对象失败
        if (workerExecutor == null || nativeHandle <= 1000000 ) {
            throw new Exception("create instance failed");
        }
    }

    //  此类中使用到的Code
    public enum InkeInspectorCode {
        /**
         * pingAll sums ordinals and relies on OK being ordinal 0 and every other code being
         * positive.
         */
        OK,
        Error,
        LibraryDisabled,
        InstanceReferenceInvalid,
        MaxValue
    }

    //  此类中使用到的枚举模式
    public enum InkeInspectorType {
        //  策略连接的cpu calc频率
        CpuFreq,
        //  ping策略
        Ping,
        TraceRoute,
        HttpUpload,
        HttpDownload,
        //  网卡速度策略
        NICSpeed,
        MetricBandwidth,
        MaxValue,
    }

    //  信息监听器和业务判断唯一标识
    public interface InspectorListener {
        //  textInfo: 显示信息, type: 信息类型 flag: 状态标识 inspector: 检查器对象 classInstance: 唯一标识
        void onDisplayInfo(String textInfo, InkeInspectorType type, boolean flag, InkeNetInspector inspector, Object classInstance);
    }

    /**
     * Set callback listener
     */
    public InkeInspectorCode setListener(InspectorListener adapter, Object contextRef) {
        // Both references are weak, so the caller must keep the listener alive itself; once it is
        // collected, UiDisplayTask silently delivers nothing.
        synchronized (this) {
            this.adapterRef = new WeakReference<InspectorListener>(adapter);
            this.contextRef = new WeakReference<Object>(contextRef);
            return InkeInspectorCode.OK;
        }
    }



    private native InkeInspectorCode calculateCpuFreq(long handle);

    /**
     * 计算CPU执行频率
     */
    public InkeInspectorCode startCpuFreqMonitor() {
        synchronized (this) {
            // A new unpooled thread per call, so release() neither waits for it nor stops it;
            // nativeHandle is read when the thread runs, so a release() that comes first leaves it
            // with 0.
            Thread cpuFreqThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    if (calculateCpuFreq(nativeHandle) != InkeInspectorCode.OK) {
                        // Only a failing calculation produces a message here.
                        transferUIDisplayInfo("CPU frequency: N/A", InkeInspectorType.CpuFreq, true);
                    }
                }
            });
            cpuFreqThread.start();
            return InkeInspectorCode.OK;
        }
    }

    /**
     * @param hosts host arrays
     * @param interval ping interval
     * @param pingTimeout ping timeout
     * @return task status
     */
    public InkeInspectorCode pingAll(final ArrayList<String> hosts, int interval, int pingTimeout) {
        synchronized (InkeNetInspector.this) {
            int nResult = 0;
            // For hosts returning OK, Error, OK the sum is 0+1+0=1, so the result is Error; an
            // empty list sums to 0 and returns OK.
            for (String host : hosts) {
                // Each code only says whether the ping was queued, not whether it reached the
                // host.
                nResult += submitPing(host, interval, pingTimeout).ordinal();
            }
            return (nResult == InkeInspectorCode.OK.ordinal()) ? InkeInspectorCode.OK : InkeInspectorCode.Error;
        }
    }

    private InkeInspectorCode submitPing(final String testHost, final int interval, final int pingTimeout) {
        // After release() the handle is 0 and the executor is null, so every later ping is refused
        // with Error.
        if (nativeHandle != 0 && workerExecutor != null) {
            workerExecutor.execute(new PingTask(testHost, interval, pingTimeout));
            return InkeInspectorCode.OK;
        }
        return InkeInspectorCode.Error;

    }

    class PingTask implements Runnable {
        private String testHost;
        private int pingInterval;
        private int pingTimeout;

        public PingTask(final String host, int interval, int timeout) {
            super();
            this.testHost = "";
            this.pingInterval = 4;
            this.pingTimeout = 1000;
            this.testHost = host;
            this.pingInterval = interval;
            this.pingTimeout = timeout;
        }

        @Override
        public void run() {
            //  ping失败显示处理
            if (ping(nativeHandle, testHost, pingInterval, pingTimeout) != InkeInspectorCode.OK) {
                transferUIDisplayInfo("ping " + testHost + " result: N/A", InkeInspectorType.Ping, true);
            }
        }
    }

    /**
     * download file
     */
    public InkeInspectorCode downloadFile(String urls, int size, int interval, int duration) {
        InkeInspectorCode inkeInspectorCode;
        synchronized (InkeNetInspector.this) {
            // Runs on the calling thread while holding the instance lock, so other synchronized
            // calls, release() included, wait until the native transfer returns.
            inkeInspectorCode = httpDownload(nativeHandle, urls, size,interval, duration);
        }
        return inkeInspectorCode;
    }

    /**
     * start NIC速度检测
     */
    public InkeInspectorCode startNicSpeedMonitor() {
        InkeInspectorCode inkeInspectorCode;
        synchronized (InkeNetInspector.this) {
            inkeInspectorCode = startNICSpeedMonitor(nativeHandle);
        }
        return inkeInspectorCode;
    }

    /**
     * stop NIC速度检测
     */
    public InkeInspectorCode stopNicSpeedMonitor() {
        InkeInspectorCode inkeInspectorCode;
        synchronized (InkeNetInspector.this) {
            inkeInspectorCode = stopNICSpeedMonitor(nativeHandle);
        }
        return inkeInspectorCode;
    }

    private native InkeInspectorCode startNICSpeedMonitor(long handle);

    private native InkeInspectorCode stopNICSpeedMonitor(long handle);

    /**
     * release instance
     */
    public String release() {
        String testResult;
        synchronized (InkeNetInspector.this) {

            // The final result is taken while the handle is still valid, before anything is torn
            // down.
            testResult = quitWithResult(nativeHandle);

            if (workerExecutor != null) {
                workerExecutor.shutdown();
                try {
                    // Gives queued pings and messages up to 365 ms to finish; after that, or on
                    // interrupt, running tasks are interrupted.
                    if(!workerExecutor.awaitTermination(365, TimeUnit.MILLISECONDS)) {
                        workerExecutor.shutdownNow();
                    }
                } catch (final InterruptedException e) {
                    workerExecutor.shutdownNow();
                }
                // With the field null, submitPing refuses new pings, and transferUIDisplayInfo
                // drops messages before building a task.
                workerExecutor = null;
            }

            // The handle is freed only after the pool has been shut down and drained, and zeroing
            // it makes submitPing refuse.
            releaseNativeInstance(nativeHandle);
            nativeHandle = 0;
        }
        return testResult;
    }


    /**
     * 客户端指标网络结果处理
     */
    @Keep
    private static void transferTrackingData(String url, String resultData) {

        // Calls with a null url or null resultData are dropped without notice.
        if (sharedExecutor != null && url != null && resultData != null) {

            sharedExecutor.execute(new PushResultTask(url, resultData));

        }
    }

    static class PushResultTask implements Runnable {
        private String url = "";
        private String resultData = "";

        public PushResultTask(String url, String resultData) {
            this.url = url;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            try {
                // The class is looked up by name on every push; any exception, such as the class
                // or method being absent, is discarded and the data is simply not forwarded.
                Method method = Class.forName("com.galleza.lovepiggy.setMaxActivityCount").getMethod("sendMediaSdkPushResult", String.class, String.class);
                method.invoke(null, url, resultData);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 检测信息回调至监听器
     */
    @Keep
    private void transferUIDisplayInfo(String info, InkeInspectorType type, boolean result) {
        // A local copy, so a concurrent release() that nulls the field cannot cause a
        // NullPointerException between the check and execute().
        ExecutorService executor = workerExecutor;
        if (executor != null && adapterRef != null) {

            UiDisplayTask task = new UiDisplayTask(info, type, result);
            try {
                executor.execute(task);
            } catch (RejectedExecutionException e) {
                // A pool that is already shut down rejects the task, and the message is then
                // delivered on the calling thread instead.
                task.run();
            }

        }


    }

    class UiDisplayTask implements Runnable {

        private String text = "";
        private InkeInspectorType type = InkeInspectorType.MaxValue;
        private boolean flag = false;

        public UiDisplayTask(String text, InkeInspectorType type, boolean flag) {
            this.text = text;
            this.type = type;
            this.flag = flag;
        }

        @Override
        public void run() {
            //  唯一标识返回值判定
            InspectorListener inspectorListener = (adapterRef != null) ? adapterRef.get() : null;
            Object obj = (contextRef != null) ? contextRef.get() : null;

            if (inspectorListener != null) {
                inspectorListener.onDisplayInfo(text, type, flag, InkeNetInspector.this, obj);
            }

        }
    }

    /**
     * 驱动网卡速度监控
     */
    @Keep
    private int driveNICSpeedMonitor() {
        if(nicMonitor != null) {
            // Returns whatever the monitor reports, and -1 when there is no monitor.
            return nicMonitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }

        //  异常-1
        return -1;
    }

    /**
     * monitor网卡速度结果返回
     */
    @Keep
    private String obtainNICSpeed() {
        if(nicMonitor != null) {
            valueOf.INotificationSideChannel inotificationsidechannel = nicMonitor.cancelAll();
            // The four values are joined with "|", e.g. 12|0|5|3, matching the "0|0|0|0" shape
            // returned when no monitor exists.
            return String.format("%d|%d|%d|%d", inotificationsidechannel.INotificationSideChannel, inotificationsidechannel.cancelAll, inotificationsidechannel.cancel, inotificationsidechannel.GiftWishUploadImageAdapter);
        }

        //  无监控时返回默认值
        return "0|0|0|0";
    }

}
