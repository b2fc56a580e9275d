/*
 * Declares an empty public class with no fields or methods.
 */
package com.galleza.lovepiggy;

public class ActionMenuItem {
}
