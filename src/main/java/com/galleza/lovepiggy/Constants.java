/*
 * Declares a package-private class with no fields and only a public no-argument constructor.
 */
package com.galleza.lovepiggy;

class Constants {
    public Constants() {}
}
