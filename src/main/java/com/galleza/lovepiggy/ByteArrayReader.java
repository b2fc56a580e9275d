/*
 * Reads bytes from a caller-supplied array between a cursor and an exclusive limit, without
 * copying it. Call reset before reading. Writing always throws.
 */
package com.galleza.lovepiggy;

/**
 * 可以直接操作byte数组的读取对象
 */
public final class ByteArrayReader extends ByteTransport {

  private byte[] buffer;
  private int pos;
  /**
   * Set to pos + length by reset, and bytesRemaining is limit minus pos.
   */
  private int limit;

  @Override public int bytesRemaining() {
    return limit - pos;
  }

  public void reset(byte[] buffer, int pos, int length) {
    this.buffer = buffer;
    this.pos = pos;
    this.limit = pos + length;
  }

  @Override public void write(byte[] b, int offset, int length) {
    throw new UnsupportedOperationException("No writing allowed!");
  }

  public void reset(byte[] buffer) {
    reset(buffer, 0, buffer.length);
  }

  @Override public byte[] getBuffer() {
    return buffer;
  }

  @Override public int getPosition() {
    return pos;
  }

  /**
   * Copies at most bytesRemaining bytes and then advances the cursor through skip. For example,
   * with 3 bytes left and length 10, it copies 3 and returns 3, and once the bytes run out it
   * returns 0.
   */
  @Override public int read(byte[] target, int offset, int length) {
    int size = bytesRemaining();
    length = (length > size) ? size : length;
    if (length > 0) {
      System.arraycopy(buffer, pos, target, offset, length);
      skip(length);
    }
    return length;
  }

  @Override public void skip(int n) {
    int pos = this.pos;
    pos += n;
    this.pos = pos;
  }
}
