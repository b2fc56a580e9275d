/*
 * Wraps a RequestBody and routes its bytes through a counting sink, so the listener is told bytes
 * sent, total length and speed during an upload.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
  private static final String TAG = "ProgressRequestBody";

  public interface ProgressListener {
    void onProgress(long current, long total, long speed);
  }

  protected RequestBody body;
  protected ProgressListener listener;
  protected CountingSink countingSink;

  public ProgressRequestBody(RequestBody body) {
    this.body = body;
  }

  public void setListener(ProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    try {
      return body.contentLength();
    } catch (IOException e) {
      Log.e(TAG, e.getMessage());
      // -1 reports an unknown length when the wrapped body throws.
      return -1;
    }
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // A new counting sink per write means a retried upload restarts its counts from zero.
    countingSink = new CountingSink(sink);
    BufferedSink bufferedSink = Okio.buffer(countingSink);
    body.writeTo(bufferedSink);
    // The flush pushes the last buffered bytes through the counting sink, so the final progress
    // report fires before writeTo returns.
    bufferedSink.flush();
  }

  protected final class CountingSink extends ForwardingSink {

    private long lastBytes;
    /**
     * Starts at 0, so the first write always passes the 20 ms check and reports.
     */
    private long lastTimeMillis;
    private long bytesWritten = 0;
    private long contentLength = 0;

    public CountingSink(Sink delegate) {
      super(delegate);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);
      // Re-queried while it is 0 or -1, so an unknown length is asked for again on each write.
      if (contentLength <= 0) {
        contentLength = contentLength();
      }
      bytesWritten += byteCount;
      long deltaTimeMillis = System.currentTimeMillis() - lastTimeMillis;
      // Reports at most about every 20 ms, and always when the written total equals the known
      // length.
      if (deltaTimeMillis >= 20 || bytesWritten == contentLength){
        // Integer division makes any gap under a second 0, which is raised to 1. For example, 4096
        // bytes in 20 ms gives speed 4096, and 3000 bytes in 1500 ms gives 3000.
        long deltaTimeSec = deltaTimeMillis / 1000;
        if (deltaTimeSec == 0){
          deltaTimeSec++;
        }
        long speed = (bytesWritten - lastBytes) / deltaTimeSec;
        if (ProgressRequestBody.this.listener != null) {
          ProgressRequestBody.this.listener.onProgress(bytesWritten, contentLength, speed);
        }
        lastTimeMillis = System.currentTimeMillis();
        lastBytes = bytesWritten;
      }
    }
  }
}
