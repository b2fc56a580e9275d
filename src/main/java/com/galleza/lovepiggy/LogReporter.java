/*
 * Formats log lines and forwards them to one static sink, but only when reporting is enabled and
 * the level reaches the threshold.
 */
package com.galleza.lovepiggy;

public class LogReporter {
  private static ReportSink sink = SinkFactory.create();
  /**
   * With the default of 4, levels 0 to 3 are dropped, and nothing is reported until
   * setEnabled(true).
   */
  private int minLevel = 4;
  private boolean enabled = false;
  private String tag;

  private LogEvent buildEvent(int event, String tag, String message) {
    // The event carries this reporter's own tag and the caller's tag as separate values.
    LogEvent logEvent = new LogEvent(7, this.tag, event, tag);
    logEvent.setMessage(message);
    return logEvent;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isLoggable(int level) {
    return enabled && level >= minLevel;
  }

  public void log(int type, String tag, String message) {
    if (isLoggable(type)) {
      LogEvent logEvent = buildEvent(type, tag, message);
      String sb = logEvent.getHeader() +
          logEvent.getFooter();
      sink.report(sb, type, tag, message);
    }
  }
}
