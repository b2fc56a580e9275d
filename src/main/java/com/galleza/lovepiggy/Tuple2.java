/*
 * Immutable pair of two nullable values with value-based equality, usable as a map key when both
 * parts have sound equals and hashCode.
 */
package com.galleza.lovepiggy;

public class Tuple2<A, B> {
    private final A first;
    private final B second;

    public static <A, B> Tuple2<A, B> of(A a, B b) {
        return new Tuple2<>(a, b);
    }

    public Tuple2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // Tuple2.
        if (o == null || getClass() != o.getClass()) return false;

        Tuple2<?, ?> panel = (Tuple2<?, ?>) o;

        if (first != null ? !first.equals(panel.first) : panel.first != null)
            return false;
        return second != null ? second.equals(panel.second) : panel.second == null;

    }

    @Override
    public int hashCode() {
        // A null part hashes as 0, so (null, null) gives 0; otherwise the result is 31 times the
        // first hash plus the second.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Tuple2{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }
}
