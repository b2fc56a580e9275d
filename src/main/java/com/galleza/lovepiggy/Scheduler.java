/*
 * Contract for running continuation blocks, either fed from a ValueSource or repeated at an
 * interval.
 */
package com.galleza.lovepiggy;

public interface Scheduler<R> {

    <Q> void dispatch(ValueSource<? extends Q> seed, BinaryFunction<? super Q, ? super Resumable<? super R>, ? extends Object> scheduledBlock);

    void schedule(long interval, UnaryFunction<? super Resumable<? super R>, ? extends Object> scheduledBlock);
}
