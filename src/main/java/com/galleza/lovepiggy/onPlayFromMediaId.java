/*
 * Only nests an empty interface named cancelAll, with no methods.
 */
package com.galleza.lovepiggy;

public interface onPlayFromMediaId {

    interface cancelAll {

    }
}
