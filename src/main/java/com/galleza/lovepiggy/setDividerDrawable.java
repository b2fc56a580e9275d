/*
 * Closeable and Flushable contract whose cancel takes a source object and a byte count and may
 * throw IOException.
 */
package com.galleza.lovepiggy;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface setDividerDrawable extends Closeable, Flushable {
  void cancel(isBaselineAligned source, long byteCount) throws IOException;

  void flush() throws IOException;

  void close() throws IOException;
}
