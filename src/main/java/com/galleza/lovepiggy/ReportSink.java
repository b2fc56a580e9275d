/*
 * Receives each formatted log line together with its level, tag and raw message.
 */
package com.galleza.lovepiggy;

public interface ReportSink {
  void report(String content, int type, String tag, String message);
}
