/*
 * Public class with no fields and only an empty public constructor.
 */
package com.galleza.lovepiggy;

public class TextPlaceholder {
    public TextPlaceholder() {
    }
}
