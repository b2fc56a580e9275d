/*
 * Builds one log record. The constructor stamps the time, thread id, process id and the caller's
 * file and line. Message text is appended afterwards through a chainable method. toString joins a
 * bracketed header with the message, and each half is also available on its own.
 */
package com.galleza.lovepiggy;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class registerCallback {

    private String fileName;

    private int lineNumber;

    private String tag = null;

    private String prefix = "HA";

    private int level = 0;

    private long timeMillis = 0;

    private long threadId = 0;

    private int pid;

    private final StringBuilder message = new StringBuilder();

    private int stackDepth = 0;

    /**
     * stackDepth indexes the array from Thread.getStackTrace, so it counts frames from that call
     * downward. A null prefix keeps the default "HA".
     */
    registerCallback(int stackDepth, String tag, int level, String prefix) {
        this.stackDepth = stackDepth;
        this.tag = tag;
        this.level = level;
        if (prefix != null) {
            this.prefix = prefix;
        }
        captureCallerInfo();
    }

    private registerCallback captureCallerInfo() {
        this.timeMillis = System.currentTimeMillis();

        Thread thread = Thread.currentThread();
        this.threadId = thread.getId();
        this.pid = android.os.Process.myPid();

        StackTraceElement[] elements = thread.getStackTrace();

        // If the stack is shallower than stackDepth, fileName stays null and lineNumber stays 0,
        // and the header prints "null:0".
        if (elements.length > stackDepth) {
            StackTraceElement element = elements[stackDepth];

            this.fileName = element.getFileName();
            this.lineNumber = element.getLineNumber();
        }
        return this;
    }

    private StringBuilder appendMessage(StringBuilder builder) {
        builder.append(' ');
        builder.append(message.toString());
        return builder;
    }

    /**
     * The header has the form "[time level/tag/prefix pid:threadId file:line]", with the level
     * name taken from isSessionReady.cancelAll. A new SimpleDateFormat is made on every call
     * because that class is not thread-safe.
     */
    private StringBuilder appendHeader(StringBuilder builder) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale
                .getDefault());
        builder.append('[');
        builder.append(dateFormat.format(timeMillis));
        String levelName = isSessionReady.cancelAll(level);

        builder.append(' ').append(levelName).append('/').append(tag).append('/').append(prefix)
                .append(' ');
        builder.append(pid).append(':').append(threadId).append(' ')
                .append(fileName).append(':').append(lineNumber);
        builder.append(']');
        return builder;
    }

    /**
     * StringBuilder.append(Object) writes String.valueOf, so a null argument adds the text "null".
     */
    public <T> registerCallback GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(T message) {
        this.message.append(message);
        return this;
    }

    public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        return builder.toString();
    }

    /**
     * The result starts with the separating space added by appendMessage.
     */
    public String INotificationSideChannel() {
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        return builder.toString();
    }

    @Override
    public String toString() {
        // The builder starts at 4 KiB and grows past that as needed.
        StringBuilder builder = new StringBuilder(4 * 1024);
        appendHeader(builder);
        appendMessage(builder);
        return builder.toString();
    }
}
