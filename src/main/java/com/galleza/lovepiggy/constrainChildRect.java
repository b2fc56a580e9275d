package com.galleza.lovepiggy;

/** The app's two-argument function for rx chains (zip); it is an rx Func2. */
public interface constrainChildRect<T1, T2, R> extends rx.functions.Func2<T1, T2, R> {
}
