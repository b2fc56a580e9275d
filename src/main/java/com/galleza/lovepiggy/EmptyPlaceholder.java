/*
 * An empty final class with no fields or methods.
 */
package com.galleza.lovepiggy;

public final class EmptyPlaceholder {}
