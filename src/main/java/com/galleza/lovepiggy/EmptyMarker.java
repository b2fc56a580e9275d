/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.galleza.lovepiggy;

public class EmptyMarker {
}
