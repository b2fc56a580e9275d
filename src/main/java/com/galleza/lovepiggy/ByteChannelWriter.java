/*
 * Declares a writable byte channel with methods for writing bytes, ints, single bytes, tags and
 * strings, plus positioning through reset, skip and seek. Most methods return a ByteChannelWriter,
 * so calls can be chained in one expression. Every write or positioning method may throw
 * IOException.
 */
package com.galleza.lovepiggy;

import com.webank.mbank.a.f;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface ByteChannelWriter extends showSoftInputIfNecessary, WritableByteChannel {

  ByteChannelWriter writeBytes(byte[] b, int off, int len) throws IOException;

  ByteChannelWriter writeBytes(byte[] b) throws IOException;

  ByteChannelWriter writeInt(int b) throws IOException;

  ByteChannelWriter writeByte(int b) throws IOException;

  long transferTo(setThreshold writableByteChannel) throws IOException;

  ByteChannelWriter writeTo(f str) throws IOException;

  ByteChannelWriter writeString(String string) throws IOException;

  onSuggestionClick getOutput();


  /**
   * Redeclared so that flush is part of this interface and may throw IOException.
   */
  @Override
  void flush() throws IOException;

  ByteChannelWriter reset() throws IOException;

  ByteChannelWriter skip(long n) throws IOException;

  ByteChannelWriter writeTag(int b) throws IOException;

  ByteChannelWriter seek(long seek) throws IOException;
}
