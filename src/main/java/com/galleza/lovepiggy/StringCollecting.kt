/*
 * Empty class with no members, holding no state and doing nothing.
 */
package com.galleza.lovepiggy

public class StringCollecting {

}
