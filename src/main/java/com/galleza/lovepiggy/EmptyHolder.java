/*
 * Declares no fields or methods, only a public no-argument constructor.
 */
package com.galleza.lovepiggy;

class EmptyHolder {
    public EmptyHolder() {
    }
}
