// Stand-in for the Mars xlog file appender (not served by any registry; the real one is native).
// Writes plain text lines to a daily file "<prefix>_<yyyyMMdd>.xlog" in the log directory, at or
// above the opened level (0 verbose, 1 debug, 2 info, 3 warn, 4 error), and echoes them to
// android.util.Log while the console log is open. The public key is accepted but the lines are not
// encrypted or compressed.
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final int LEVEL_INFO = 2;

    private static final Object LOCK = new Object();
    private static int level = Integer.MAX_VALUE;
    private static boolean consoleOpen;
    private static Writer writer;

    public Xlog() {
    }

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
        synchronized (LOCK) {
            closeWriter();
            Xlog.level = level;
            File dir = new File(logDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create log directory " + logDir);
            }
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            File file = new File(dir, namePrefix + "_" + day + ".xlog");
            try {
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true), Charset.forName("UTF-8")));
            } catch (IOException e) {
                throw new IllegalStateException("cannot open log file " + file, e);
            }
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        synchronized (LOCK) {
            consoleOpen = isOpen;
        }
    }

    @Override
    public void logI(String tag, String msg) {
        synchronized (LOCK) {
            if (LEVEL_INFO < level) {
                return;
            }
            if (consoleOpen) {
                android.util.Log.i(tag, msg);
            }
            if (writer != null) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                try {
                    writer.write("[I][" + time + "][" + android.os.Process.myPid() + ", "
                            + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n");
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (LOCK) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // The file is given up either way.
            }
            writer = null;
        }
    }
}
