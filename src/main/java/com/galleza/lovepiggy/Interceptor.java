package com.galleza.lovepiggy;

/**
 * A listener added to every connection that the facade's channel factory makes.
 */
public interface Interceptor extends ConnectionListener {
}
