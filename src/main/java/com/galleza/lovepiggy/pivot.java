/*
 * Final class with no members.
 */
package com.galleza.lovepiggy;

public final class pivot {
}
