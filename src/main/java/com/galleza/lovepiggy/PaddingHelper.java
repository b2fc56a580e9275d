/*
 * Package-private class with no fields and only an empty public constructor.
 */
package com.galleza.lovepiggy;

class PaddingHelper {
    public PaddingHelper() {}
}
