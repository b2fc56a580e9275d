/*
 * Weighs each cache entry by the length of its String value, with null counting as zero, against
 * the given maxSize.
 */
package com.galleza.lovepiggy;

final class StringLengthCache extends SizedCache {
    StringLengthCache(CacheSpec spec, int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int weigh(Object key, Object value) {
        String string = (String) value;
        return string == null ? 0 : string.length();
    }
}
