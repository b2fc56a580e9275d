package com.galleza.lovepiggy;

/**
 * Three values kept together (the secret info of a request).
 */
public class ValueTriple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public ValueTriple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
