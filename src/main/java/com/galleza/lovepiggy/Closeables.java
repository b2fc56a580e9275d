/*
 * Closes a resource that may be closing while another exception is already propagating, attaching
 * any close failure to that exception as suppressed instead of replacing it.
 */
package com.galleza.lovepiggy;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {

  public static final void close(Closeable closeable, Throwable stream)
      throws IOException {
    if (closeable == null) {
    } else if (stream == null) {
      closeable.close();
    } else {
      try {
        closeable.close();
      } catch (Throwable exception) {
        kotlin.ExceptionsKt.addSuppressed(stream, exception);
      }
    }
  }
}
