/*
 * Declares an empty class with no fields or methods.
 */
package com.galleza.lovepiggy;

public class ClubPlaceholder {
}
