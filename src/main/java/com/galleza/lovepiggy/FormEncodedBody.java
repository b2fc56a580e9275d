/*
 * Builds an application/x-www-form-urlencoded HTTP body from name and value pairs collected by the
 * Builder. The Builder passes each string through an encoding call and stores it in one of two
 * parallel lists, where index i pairs a name with its value; the body wraps both lists with
 * HttpUtil.immutableList. A single routine both writes the pairs and measures them, so
 * contentLength matches what writeTo sends.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.b.c.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FormEncodedBody extends HttpRequestBody {

  private static final ContentMediaType CONTENT_TYPE = ContentMediaType.parse("application/x-www-form-urlencoded");
  private final List<String> names;
  private final List<String> values;

  private FormEncodedBody(List<String> names, List<String> values) {
    this.names = HttpUtil.immutableList(names);
    this.values = HttpUtil.immutableList(values);
  }

  /**
   * With countBytes true it writes into a scratch buffer, returns that buffer's size and clears
   * it; otherwise it writes into sink.buffer() and returns 0. Example: pairs a=1 and b=2 produce
   * a=1&b=2, 7 bytes.
   */
  private long writeOrCount(DataSink sink, boolean countBytes) {
    long byteCount = 0L;
    DataBuffer out;
    if (countBytes) {
      out = new DataBuffer();
    } else {
      out = sink.buffer();
    }

    for (int i = 0, size = this.names.size(); i < size; ++i) {
      if (i > 0) {
        // '&'
        out.writeByte(38);
      }

      out.writeUtf8(this.names.get(i));
      // '='
      out.writeByte(61);
      out.writeUtf8(this.values.get(i));
    }

    if (countBytes) {
      byteCount = out.size();
      out.clear();
    }

    return byteCount;
  }

  @Override
  public ContentMediaType contentType() {
    return CONTENT_TYPE;
  }

  @Override
  public void writeTo(DataSink sink) throws IOException {
    writeOrCount(sink, false);
  }

  @Override
  public long contentLength() {
    // The null sink is never read, because counting mode writes to its own buffer.
    return writeOrCount(null, true);
  }
  public static final class Builder {
    private final List<String> names;
    private final List<String> values;

    public Builder() {
        this.names = new ArrayList<>();
        this.values = new ArrayList<>();
    }
    public Builder add(String name, String value) {
      this.names.add(f.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~",false, false, true, true));
      this.values.add(f.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~",false, false, true, true));
      return this;
    }

    public FormEncodedBody build() {
      return new FormEncodedBody(this.names, this.values);
    }

    public Builder addEncoded(String name, String value) {
      // Same as add, except that the first boolean flag is true.
      this.names.add(f.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~",true, false, true, true));
      this.values.add(f.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~",true, false, true, true));
      return this;
    }
  }
}
