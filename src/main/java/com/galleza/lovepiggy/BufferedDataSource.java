/*
 * Extends a data source with reads of its whole content as bytes or a string, or as a stream.
 */
package com.galleza.lovepiggy;

import java.io.IOException;
import java.io.InputStream;

public interface BufferedDataSource extends DataSource {
   byte[] readBytes() throws IOException;

   InputStream inputStream();

   String readString() throws IOException;
}
