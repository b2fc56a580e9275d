/*
 * Empty public class that declares no fields or methods of its own.
 */
package com.galleza.lovepiggy;

public class ConstantState {
}
