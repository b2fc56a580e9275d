/*
 * Stores written bytes in a growable buffer and reads them back in order through a cursor that
 * only moves forward. Writes append, and reads copy from readPos onward, up to the limit the
 * buffer reports.
 */
package com.galleza.lovepiggy;

public class ActivityOptionsCompat extends makeBasic {
    private makeClipRevealAnimation buffer;
    private int readPos;

    public ActivityOptionsCompat(int capacity) {
        buffer = new makeClipRevealAnimation(capacity);
    }

    @Override
    public int INotificationSideChannel(byte[] dst, int dstOffset, int byteCount) {
        byte[] src = buffer.cancel();
        int readCount = byteCount;
        // Clamps the request to what remains: with a limit of 10 and readPos 8, a request for 5
        // copies 2. When nothing remains, nothing is copied and the clamped count is returned.
        if (readCount > buffer.cancelAll() - readPos) {
            readCount = buffer.cancelAll() - readPos;
        }
        if (readCount > 0) {
            System.arraycopy(src, readPos, dst, dstOffset, readCount);
            readPos += readCount;
        }
        return readCount;
    }

    @Override
    public void cancel(byte[] src, int offset, int length) {
        buffer.write(src, offset, length);
    }

    public int cancelAll() {
        return buffer.size();
    }
}
