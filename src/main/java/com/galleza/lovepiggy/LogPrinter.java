/*
 * Writes a message and an optional throwable to the Android log, splitting long text into pieces
 * of at most 4000 characters that are printed in order. log builds the text, printChunked slices
 * it, and printLog picks the Log method from the numeric priority.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogPrinter implements LogOutput {
    private static final int CHUNK_SIZE = 4000;

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
        // An empty message is treated like a missing one, so with no throwable nothing is logged,
        // and with a throwable only its stack trace is.
        if (msg != null && msg.length() == 0) {
            msg = null;
        }
        if (msg == null) {
            if (tr == null) {
                return;
            }
            msg = getStackTraceString(tr);
        } else {
            if (tr != null) {
                msg = msg + "\n" + getStackTraceString(tr);
            }
        }

        printChunked(priority, tag, msg);
    }

    private String getStackTraceString(Throwable throwable) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public void printChunked(int priority, String tag, String line) {
        // Example: 9000 characters gives 2 full chunks, [0,4000) and [4000,8000), then the
        // remaining 1000 from 8000 to the end; text under 4000 characters is printed whole.
        int maxLine = line.length() / CHUNK_SIZE;

        if (maxLine > 0) {
            int oneChunk = 0;
            for (int i = 0;i < maxLine;i++) {
                String oneLine = line.substring(oneChunk, oneChunk+CHUNK_SIZE);
                printLog(priority, tag, oneLine);
                oneChunk += CHUNK_SIZE;
            }

            String oneLine = line.substring(oneChunk, line.length());
            printLog(priority, tag, oneLine);
        } else {
            printLog(priority, tag, line);
        }
    }

    private void printLog(int priority, @NonNull String tag, @NonNull String line) {
        switch (priority) {
            case 2: /*Log.VERBOSE*/
                Log.v(tag, line);
                break;
            case 3: /*Log.DEBUG*/
                Log.d(tag, line);
                break;
            case 4: /*Log.INFO*/
                Log.i(tag, line);
                break;
            case 5: /*Log.WARN*/
                Log.w(tag, line);
                break;
            case 6: /*Log.ERROR*/
                Log.e(tag, line);
                break;
            case 7: /*Log.ASSERT*/
                Log.wtf(tag, line);
                break;
            // Priorities outside 2 to 7 fall back to verbose.
            default:
                Log.v(tag, line);
                break;
        }
    }
}
