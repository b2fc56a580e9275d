/*
 * Adds no methods to ResultFunction; P1 to P11 type the arguments and R the result.
 */
package com.galleza.lovepiggy;

public interface Combiner12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends ResultFunction<R> {
}
