/*
 * Wraps an upload body so that the delegate writes through a counting sink. After each write the
 * sink posts the running byte total and the body length to a handler built from the listener. The
 * content type and length are passed straight through from the delegate.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.b.f.a;

import java.io.IOException;

public class UploadProgressBody extends UploadBody {
   private BufferedDataSink buffer;
   private final UploadBody delegate;
   private ProgressHandler handler;

   static ProgressHandler getHandler(UploadProgressBody body) {
      return body.handler;
   }

   public UploadProgressBody(UploadBody requestBody, ProgressListener progressListener) {
      this.delegate = requestBody;
      // Without a listener the handler stays null. Bytes are still counted, but no message is
      // posted.
      if(progressListener != null) {
         this.handler = new ProgressHandler(progressListener);
      }

   }

   // counts written bytes and posts progress messages to the handler
   private DataSink wrapWithProgress(DataSink sink) {
      return new ForwardingDataSink(sink) {
         long totalBytes = 0L;
         long contentLength = 0L;

         @Override
         public void write(DataBuffer source, long byteCount) throws IOException {
            // The bytes are passed on first. If that write throws, the running total is not
            // advanced.
            super.write(source, byteCount);
            // The length is fetched on the first write. While it is 0, it is fetched again on
            // every later write.
            if(this.contentLength == 0L) {
               this.contentLength = UploadProgressBody.this.contentLength();
            }

            // For two 8192-byte writes of a 16384-byte body, the posted totals are 8192 and then
            // 16384, each sent with length 16384.
            this.totalBytes += byteCount;
            if(UploadProgressBody.getHandler(UploadProgressBody.this) != null) {
               // Each post is message code 1, sent to the handler's own target.
               UploadProgressBody.getHandler(UploadProgressBody.this).obtainMessage(1, new a(this.totalBytes, this.contentLength)).sendToTarget();
            }

         }
      };
   }

   @Override
   public ContentType contentType() {
      return this.delegate.contentType();
   }

   @Override
   public void writeTo(BufferedDataSink sink) throws IOException {
      // The wrapper is created on the first writeTo around that call's sink, then kept in the
      // field and reused by later calls.
      if(this.buffer == null) {
         this.buffer = DataSinks.buffer(this.wrapWithProgress(sink));
      }

      this.delegate.writeTo(this.buffer);
      // Flushing pushes bytes still held in the buffer through the counting sink, so the final
      // total is posted before writeTo returns.
      this.buffer.flush();
   }

   @Override
   public long contentLength() throws IOException {
      return this.delegate.contentLength();
   }
}
