/*
 * Empty class with no fields or methods.
 */
package com.galleza.lovepiggy;

public class HistoryRecord {
}
