/*
 * Empty class that only implements getAutoSizeTextAvailableSizes, adding no members.
 */
package com.galleza.lovepiggy;

public class DefaultAutoSizeSizes implements getAutoSizeTextAvailableSizes {
}
