/*
 * Defines a closeable, flushable sink that writes byteCount bytes taken from an onSuggestionClick
 * source and exposes its setSearchView output.
 */
package com.galleza.lovepiggy;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface RecordWriter extends Closeable, Flushable {
    void write(onSuggestionClick source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;

    setSearchView getOutput();
}
