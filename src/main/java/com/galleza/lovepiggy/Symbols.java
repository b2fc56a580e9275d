/*
 * Shared markers: the REHASH symbol and ConstraintTableLayout$VerticalSlice boxes. wrap reuses one
 * cached box for null and one for a value that Checks.isEqual matches to Boolean.TRUE, and it
 * allocates a new box otherwise.
 */
package com.galleza.lovepiggy;

public final class Symbols {

    private static final Symbol REHASH = new Symbol("REHASH");

    private static final ConstraintTableLayout$VerticalSlice NULL = new ConstraintTableLayout$VerticalSlice(null);

    private static final ConstraintTableLayout$VerticalSlice TRUE = new ConstraintTableLayout$VerticalSlice(Boolean.TRUE);

    public static final ConstraintTableLayout$VerticalSlice wrap(Object value) {
        return boxValue(value);
    }

    public static final Void nothing() {
        return notImplemented();
    }

    public static final Symbol rehash() {
        return REHASH;
    }

    private static final ConstraintTableLayout$VerticalSlice boxValue(Object value) {
        return value == null ? NULL : (Checks.isEqual(value, Boolean.TRUE) ? TRUE : new ConstraintTableLayout$VerticalSlice(value));
    }

    private static final Void notImplemented() {
        // nothing always ends here, so its Void result is never produced.
        throw  new UnsupportedOperationException("not implemented");
    }
}
