/*
 * Provides a static logging facade over Mars Xlog. init stores the config and listener once, loads
 * two native libraries, resolves the tag, log and cache directories and file prefix, prunes old
 * logs and then opens Xlog. Each level method goes through IKLogRecorder, with the listener's
 * beforeLog and afterLog around it, only when sUseXlog shows that Xlog opened. Otherwise it falls
 * back to android.util.Log under a fixed tag. All state is held in static fields without
 * synchronization, and init must run before logging uses the configured tag and paths.
 */
package com.quavatro.cyvozo.logger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.logger.config.IKLogConfig;
import com.quavatro.cyvozo.logger.config.IKLogConstants;
import com.quavatro.cyvozo.logger.delegate.IKLogImp;
import com.quavatro.cyvozo.logger.recorder.IKLogRecorder;
import com.quavatro.cyvozo.logger.utils.IKLogFileUtils;
import com.quavatro.cyvozo.logger.utils.StringUtils;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;

public class IKLog {

    /**
     * Overridden by config.namePreFix and passed to Xlog as the log file name prefix.
     */
    private static String sPrefix = "IKLog"; // 日志前缀
    /**
     * Overridden by config.bizName; it is the base of every tag that getTag returns.
     */
    private static String sTag = "IKLog"; // tag
    private static String sLogPath; // log 路径
    private static String sCachePath; // 缓存路径
    /**
     * Being non-null also marks init as done, which makes a second init throw.
     */
    private static IKLogConfig sIKLogConfig;
    private static LogListener sLogListener;
    /**
     * Set only after the first Xlog write succeeds; it selects the Xlog path or the android Log
     * fallback in every level method.
     */
    private static boolean sUseXlog;


    public static void init(Context context, IKLogConfig config, LogListener listener) throws IllegalStateException, IllegalArgumentException {
        if (sIKLogConfig != null) {
            throw new IllegalStateException("IKLog has been inited already!");
        }
        if (null == context || null == config) {
            throw new IllegalArgumentException("Context or config can not be null!");
        }
        // The config is stored before initTraceLogger runs, so init counts as done even if native
        // loading fails, and a retry throws IllegalStateException.
        sIKLogConfig = config;
        sLogListener = listener;

        initTraceLogger(context, config);
    }

    private IKLog() {
    }

    public static IKLogConfig getLoggerConfig() {
        return sIKLogConfig;
    }

    private static void initTraceLogger(Context context, IKLogConfig config) {
        try {
            // The libraries are loaded only when both .so files are found; if either is missing,
            // loading is skipped without error and the later Xlog calls fail instead.
            if (IKLogFileUtils.isSoFileExist(context, IKLogConstants.sLibsName[0])
                    && IKLogFileUtils.isSoFileExist(context, IKLogConstants.sLibsName[1])) {
                System.loadLibrary(IKLogConstants.sLibsName[0]);
                System.loadLibrary(IKLogConstants.sLibsName[1]);
            }
        } catch (Throwable e) {
            Log.e(getTag(), "IKLog Init Failed");
            e.printStackTrace();
            // Returning here skips open, so sUseXlog stays false and every level method uses
            // android Log.
            return;
        }
        if (!TextUtils.isEmpty(config.bizName)) {
            sTag = config.bizName;
        }
        if (!TextUtils.isEmpty(config.logPath)) {
            sLogPath = config.logPath;
        } else {
            // Without a configured path, logs go to a "log" subfolder of the app's files
            // directory; the cache uses "recorder_log" below.
            sLogPath = context.getFilesDir() + "/log";
        }

        if (!TextUtils.isEmpty(config.cachePath)) {
            sCachePath = config.cachePath;
        } else {
            sCachePath = context.getFilesDir() + "/recorder_log";
        }

        if (!TextUtils.isEmpty(config.namePreFix)) {
            sPrefix = config.namePreFix;
        }

        // Pruning runs before open, so Xlog starts writing into a directory already cut below
        // maxLogSize.
        checkLogs(config);

        open(config);

    }

    /**
     * Reopens Xlog with the stored config; it does nothing before init.
     */
    public static void open() {
        IKLogConfig config = getLoggerConfig();
        if (config == null) {
            return;
        } else {
            open(config);
        }
    }

    private static void open(IKLogConfig config) {
        try {
            // xlog 配置日志
            Xlog.open(false, config.logLevel, 0, sCachePath, sLogPath, sPrefix, sIKLogConfig.pubKey);
            // 日志打印是否要打印关闭
            Xlog.setConsoleLogOpen(config.showLog);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The log implementation is installed even when Xlog.open threw; the probe write below
        // decides whether it is used.
        com.tencent.mars.xlog.Log.setLogImp(new IKLogImp(new Xlog()));
        try {
            // This first write is a probe: if the native code is unavailable it throws an Error
            // such as UnsatisfiedLinkError, and sUseXlog stays false.
            com.tencent.mars.xlog.Log.i(sTag, "-- " + sTag + " Logger Recorder Init --");
            sUseXlog = true;
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * flush and close do nothing unless the probe write succeeded.
     */
    public static void flush() {
        if (sUseXlog) {
            com.tencent.mars.xlog.Log.appenderFlush(true);
        }
    }

    public static void close() {
        if (sUseXlog) {
            com.tencent.mars.xlog.Log.appenderClose();
        }
    }

    public static void v(String format, Object... args) {
        v(getTag(), format, args);
    }

    // Listener levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
    public static void v(String tag, String format, Object... args) {
        // Listener hooks fire only on the Xlog path, bracketing the recorder call with the
        // unformatted format and raw args.
        if (sUseXlog) {

            if (sLogListener != null) {
                sLogListener.beforeLog(0, format, args);
            }
            IKLogRecorder.v(tag, format, args);

            if (sLogListener != null) {
                sLogListener.afterLog(0, format, args);
            }
        } else {
            // The fallback drops both the caller's tag and the args, so placeholders are logged
            // unfilled under "BadIKLog".
            Log.v("BadIKLog", format);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        v(tag, format, args);
    }

    public static void d(String format, Object... args) {
        d(getTag(), format, args);
    }

    public static void d(String tag, String format, Object... args) {
        if (sUseXlog) {

            if (sLogListener != null) {
                sLogListener.beforeLog(1, format, args);
            }
            IKLogRecorder.d(tag, format, args);

            if (sLogListener != null) {
                sLogListener.afterLog(1, format, args);
            }
        } else {
            Log.d("BadIKLog", format);
        }
    }

    public static void debug(String format, Object... args) {
        d(getTag(), format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void i(String format, Object... args) {
        i(getTag(), format, args);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        if (sUseXlog) {

            if (sLogListener != null)
                sLogListener.beforeLog(2, format, args);
            IKLogRecorder.i(tag, format, args);
            if (sLogListener != null)
                sLogListener.afterLog(2, format, args);
        } else {
            Log.i("BadIKLog", format);
        }
    }

    public static void info(String format, Object... args) {
        i(getTag(), format, args);
    }

    public static void w(String format, Object... args) {
        w(getTag(), format, args);
    }

    public static void w(String tag, String format, Object... args) {
        if (sUseXlog) {
            if (sLogListener != null)
                sLogListener.beforeLog(3, format, args);
            IKLogRecorder.w(tag, format, args);
            if (sLogListener != null)
                sLogListener.afterLog(3, format, args);
        } else {
            Log.w("BadIKLog", format);
        }
    }

    public static void warn(String format, Object... args) {
        w(getTag(), format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        w(tag, format, args);
    }

    /**
     * The Throwable variants always bypass Xlog and the listener, formatting the message with
     * StringUtils and writing to android Log.
     */
    public static void w(Throwable tr, String format, Object... args) {
        Log.w(getTag(), StringUtils.format(format, args), tr);
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(getTag(), StringUtils.format(format, args), tr);
    }

    /**
     * getTag is called directly here, so its stack index 2 still resolves to this method's caller.
     */
    public static void e(String format, Object... args) {
        if (sUseXlog) {
            if (sLogListener != null)
                sLogListener.beforeLog(4, format, args);
            IKLogRecorder.e(getTag(), format, args);
            if (sLogListener != null)
                sLogListener.afterLog(4, format, args);
        } else {
            Log.e("BadIKLog", format);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (sUseXlog) {
            if (sLogListener != null)
                sLogListener.beforeLog(4, format, args);
            IKLogRecorder.e(tag, format, args);
            if (sLogListener != null)
                sLogListener.afterLog(4, format, args);
        } else {
            Log.e("BadIKLog", format);
        }
    }

    public static void error(String format, Object... args) {
        e(getTag(), format, args);
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    /**
     * Only an explicitly configured logPath is pruned. When its total size exceeds maxLogSize,
     * entries are deleted oldest first, and the size is recomputed after each deletion. Example:
     * with a max of 100 and a size of 130, removing a 20-unit file leaves 110, so a second file
     * goes, leaving 90, and the loop stops.
     */
    private static void checkLogs(IKLogConfig config) {
        if (!TextUtils.isEmpty(config.logPath)) {
            File logDir = new File(config.logPath);
            long size = IKLogFileUtils.getFileSizes(logDir);
            if (size > config.maxLogSize) {
                if (logDir.isDirectory()) {
                    File files[] = logDir.listFiles();
                    // Sorted by ascending last-modified time, so the loop deletes the oldest
                    // entries first.
                    Arrays.sort(files, new CompratorByLastModified());
                    int leng = files.length;
                    if (leng > 0) {
                        for (int i = 0; i < leng; i++) {
                            IKLogFileUtils.removeFileOrDir(files[i].getAbsolutePath());
                            // The test is strict, so a size exactly equal to maxLogSize keeps
                            // deleting.
                            if (IKLogFileUtils.getFileSizes(logDir) < config.maxLogSize) {
                                break;
                            }
                        }
                    }
                }
            } else {
                Log.d(getTag(), "no need to clear logs");
            }
        }
    }

    private static String getTag() {
        if (sIKLogConfig == null) {
            return sTag;
        }
        if (sIKLogConfig.isTagWithClassName) {
            // Index 2 assumes a fixed number of frames between this call and the logging caller.
            // Adding or removing a wrapper shifts which class names the tag.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // A trace too short to reach the caller falls back to the base tag.
            if (stackTrace.length <= 2) {
                return sTag;
            }
            return sTag + ":" + createStackElementTag(stackTrace[2]);
        } else {
            return sTag;
        }
    }

    /**
     * Removes whatever ANONYMOUS_CLASS matches and then the package, so "a.b.Foo" becomes "Foo".
     */
    private static String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = IKLogConstants.ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        // Tag length limit was removed in API 24.
        if (tag.length() > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return tag.substring(0, 23);
        }
        return tag;
    }


    static class CompratorByLastModified implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // The long difference is mapped to -1, 0 or 1 rather than cast to int, since a cast
            // could truncate and flip the sign of a large time gap.
            long ll = lhs.lastModified() - rhs.lastModified();
            if (ll > 0) {
                return 1;
            } else if (ll == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }
    }

    /**
     * Both hooks run on the calling thread, only while Xlog is active, and receive the unformatted
     * format and its args.
     */
    public interface LogListener {
        void beforeLog(int level, String curLog, Object... args);

        void afterLog(int level, String curLog, Object... args);
    }
}
