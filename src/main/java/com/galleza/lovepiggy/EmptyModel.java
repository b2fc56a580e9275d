/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.galleza.lovepiggy;

public class EmptyModel {
}
