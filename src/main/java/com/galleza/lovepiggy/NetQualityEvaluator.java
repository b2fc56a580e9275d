/*
 * Singleton that collects round-trip-time reports and turns them into a network quality result and
 * a score. addReport drops invalid reports, and dispatchReport files each valid one in a per-type
 * queue with a limit of 50 and in a combined queue with a limit of 150. getNetworkQuality passes a
 * copy of all reports to QualityCalculator, while getScore uses only file reports. Each caches its
 * answer for 500 ms in volatile fields. setContext must be called before getContext returns
 * anything.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 网络质量评估器.
 */
public class NetQualityEvaluator {

    public static final String TAG = "IkNetQualityEvaluator";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static NetQualityEvaluator INSTANCE = new NetQualityEvaluator();

    private Context context = null;

    private boolean enabled = false;

    /**
     * Epoch-millisecond times of the last computation; both start at 0, so the first call always
     * computes. They are volatile so a value cached by one thread is seen by others.
     */
    private volatile long lastResultTime;
    private volatile long lastScoreTime;

    private volatile int lastScore;
    private volatile NetQuality lastNetworkResult;

    /**
     * Concurrent queues let reports be added from any thread while readers take copies.
     */
    private final ConcurrentLinkedQueue<FileRttReport> fileReports = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<RequestRttReport> requestReports = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<ConnectionRttReport> connectionReports = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<RttReport> allReports = new ConcurrentLinkedQueue<>();

    public static NetQualityEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * 是否已开启网络质量评估功能.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public Context getContext() {
        // Only logs; null is still returned when setContext has not been called.
        if (context == null) {
            NetLog.error("need init first to use this lib.");
        }
        return context;
    }

    public void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null.");
        }
        this.context = context;
    }

    private NetQualityEvaluator() {
    }

    /**
     * 刷新最新网络反馈.
     *
     * @param report 网络请求Rtt结果报告.
     */
    public void addReport(RttReport report) {
        if (report == null) {
            NetLog.warn("rttReport can not be null.");
            return;
        }

        // Rejects zero, negative and near-zero rtt; for example, 0.00005 ms is dropped, while
        // 0.0002 ms is kept.
        if (report.rtt < 0.0001d) {
            NetLog.warn("rtt is close to or below zero ms, just drop it as invalid data.");
            return;
        }

        boolean isFileReport = report instanceof FileRttReport;

        // 忽略错误的上报
        if (isFileReport && ((FileRttReport) report).sizeInKB <= 0d) {
            NetLog.warn("sizeInKB is below zero, just drop it as invalid data.");
            return;
        }

        // Reports of a subtype that dispatchReport does not recognise are still logged below as
        // added, though they are stored nowhere.
        dispatchReport(report);

        if (isFileReport) {
            NetLog.debug(String.format(Locale.US, "add %s report, rtt: %.3fms  size: %.2fkb, waitTime: %.3fms",
                    report.type,
                    report.rtt, ((FileRttReport) report).sizeInKB, ((FileRttReport) report).waitTime));
        } else {
            NetLog.debug(String.format(Locale.US, "add %s report, rtt: %.3fms", report.type, report.rtt));
        }
    }

    /**
     * 获取当前网络情况.
     *
     * @return 网络综合情况评估值.
     */
    public @NonNull
    NetQuality getNetworkQuality() {
        long curTime = System.currentTimeMillis();
        // 500ms 内重复调用直接复用上次结果
        if (curTime - lastResultTime < 500) {
            NetLog.debug("use last result.");
            return lastNetworkResult;
        }

        // The calculator gets a snapshot copy, so reports added meanwhile don't affect this
        // computation.
        lastNetworkResult = QualityCalculator.calculateQuality(
                curTime, getAllReports());
        lastResultTime = curTime;

        return lastNetworkResult;
    }

    /**
     * @return 网络质量评估得分.
     */
    public int getScore() {
        long curTime = System.currentTimeMillis();
        // 500ms 内重复调用直接复用上次得分
        if (curTime - lastScoreTime < 500) {
            NetLog.debug("use last score.");
            return lastScore;
        }

        // The score looks only at file transfer reports, not at request or connection reports.
        lastScore = QualityCalculator.calculateScore(
                curTime, getFileReports());
        lastScoreTime = curTime;

        return lastScore;
    }

    /**
     * @return 所有网络请求上报的集合.
     */
    public @NonNull
    LinkedList<RttReport> getAllReports() {
        return new LinkedList<>(allReports);
    }

    /**
     * @return 所有文件传输请求上报的集合.
     */
    public @NonNull LinkedList<FileRttReport> getFileReports() {
        return new LinkedList<>(fileReports);
    }

    /**
     * 按照网络请求类型分割上报类型.
     *
     * @param rttReport 网络请求上报数据.
     */
    private void dispatchReport(RttReport rttReport) {
        // Only the three known subtypes are stored; any other RttReport returns early and never
        // reaches allReports.
        if (rttReport instanceof RequestRttReport) {
            ReportQueues.addLimited((RequestRttReport) rttReport,
                    requestReports,
                    50);
        } else if (rttReport instanceof ConnectionRttReport) {
            ReportQueues.addLimited((ConnectionRttReport) rttReport,
                    connectionReports,
                    50);
        } else if (rttReport instanceof FileRttReport) {
            ReportQueues.addLimited((FileRttReport) rttReport,
                    fileReports,
                    50);
        } else {
            return;
        }

        // Every stored report also goes into the combined queue, whose limit of 150 equals three
        // per-type limits of 50.
        ReportQueues.addLimited(
                rttReport, allReports, 150);
    }
}
