/*
 * Holds an immutable copy of a byte array and compares and hashes it by content, so two wrappers
 * with the same bytes are interchangeable as map keys. Bytes are copied both in and out, and the
 * hash is computed lazily once and then cached.
 */
package com.galleza.lovepiggy;

public final class ByteArrayWrapper {
    public static final ByteArrayWrapper EMPTY = new ByteArrayWrapper(new byte[0]);

    private final byte[] data;
    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private volatile int hash = 0;

    private ByteArrayWrapper(byte[] data) {
        this.data = data;
    }

    public static ByteArrayWrapper copyFrom(byte[] bytes, int offset, int size) {
        byte[] newBytes = new byte[size];
        System.arraycopy(bytes, offset, newBytes, 0, size);
        return new ByteArrayWrapper(newBytes);
    }

    public static ByteArrayWrapper copyFrom(byte[] bytes) {
        return copyFrom(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        int length = this.data.length;
        byte[] bytes = new byte[length];
        System.arraycopy(this.data, 0, bytes, 0, length);
        return bytes;
    }

    public int size() {
        return this.data.length;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ByteArrayWrapper)) return false;

        ByteArrayWrapper otherWrap = (ByteArrayWrapper) other;
        int length = this.data.length;

        if (length != otherWrap.data.length) return false;
        for (int i = 0; i < length; i++) {
            if (this.data[i] != otherWrap.data[i]) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = this.hash;
        if (hash == 0) {
            hash = this.data.length;
            for (byte b : this.data) {
                // Equivalent to hash = 31*hash + b
                hash = (hash << 5) - hash + b;
            }
            // The empty array hashes to its length 0 with no loop steps, so 0 becomes 1; without
            // this, a real hash of 0 would be recomputed on every call.
            if (hash == 0) {
                hash = 1;
            }
            this.hash = hash;
        }
        return hash;
    }
}
