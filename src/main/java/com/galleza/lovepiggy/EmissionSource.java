/*
 * Declares one method that hands values to a given emitter and may throw.
 */
package com.galleza.lovepiggy;

public interface EmissionSource<T> {
   void produce(com.galleza.lovepiggy.Emitter<T> emitter) throws Exception;
}
