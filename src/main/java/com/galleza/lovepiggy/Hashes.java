/*
 * Static entry points that forward each call unchanged to HashImpl or Bits, so callers depend only
 * on this class. The overloads taking func and _this pass those through as well.
 */
package com.galleza.lovepiggy;

public final class Hashes {
    public static final int defaultSeed() {
        return Bits.defaultSeed();
    }

    public static final boolean matches(String key, boolean asciiOnly) {
        return HashImpl.matches(key, asciiOnly);
    }

    public static final int hash(String key, int seed, int off, int len) {
        return HashImpl.hash(key, seed, off, len);
    }

    public static int hash(String key, int seed, int off, int len, int func, Object _this) {
        return HashImpl.hash(key, seed, off, len, func, _this);
    }

    public static final long hash64(String key, long seed, long off, long len) {
        return HashImpl.hash64(key, seed, off, len);
    }

    public static long hash(String key, long seed, long off, long len, int func, Object _this) {
        return HashImpl.hash(key, seed, off, len, func, _this);
    }

    public static final String normalize(String key) {
        return Bits.normalize(key);
    }
}
