// Stand-in for obfuscated protobuf-micro pieces bundled in an SDK (not served under this name): the coded output stream over a byte array slice.
// cancel(data, off, len) makes one; GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() checks
// that the slice was filled exactly. No write members are declared, as no code in the source tree
// calls any.
package com.a.a.a;

public class c {
    private final byte[] buffer;
    private final int limit;
    private int position;

    private c(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static c cancel(byte[] data, int off, int len) {
        return new c(data, off, len);
    }

    /** Throws IllegalStateException if space is left in the slice. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (limit - position != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }
}
