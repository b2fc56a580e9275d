/*
 * Empty interface that declares no methods.
 */
package com.galleza.lovepiggy;

public interface TabUnselectedListener {
}
