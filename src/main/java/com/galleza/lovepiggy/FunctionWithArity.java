/*
 * BaseFunction that also reports how many arguments it takes.
 */
package com.galleza.lovepiggy;

public interface FunctionWithArity<R> extends BaseFunction<R> {
    int getArity();
}
