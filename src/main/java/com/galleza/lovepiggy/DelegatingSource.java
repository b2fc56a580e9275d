package com.galleza.lovepiggy;

import java.io.IOException;

/**
 * Forwards calls to a delegate. Useful when you wish to wrap another {@link
 * ReadableSource}.
 */
public abstract class DelegatingSource implements ReadableSource {

    private final ReadableSource delegate;

    /**
     * Constructs a new instance to forward calls to the specified delegate
     * @param delegate Delegate which calls are forwarded to
     */
    public DelegatingSource(ReadableSource delegate) {
        // Null is rejected here so every forwarding call can use delegate directly.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public long read(DataBuffer sink, long byteCount) throws IOException {
        // The delegate's count, including any end-of-stream value, is returned unchanged.
        return delegate.read(sink, byteCount);
    }

    public final ReadableSource getDelegate() {
        return delegate;
    }

    @Override
    public SourceTimeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public String toString() {
        // Uses the runtime subclass name, for example "MySource(inner)".
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
