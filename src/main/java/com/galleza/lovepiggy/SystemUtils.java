/*
 * Processor count is read once at class load; getSystemProperty returns null both for an unset
 * property and when a security manager denies access.
 */
package com.galleza.lovepiggy;

final class SystemUtils {
    private static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int getProcessorCount() {
        return PROCESSOR_COUNT;
    }

    public static final String getSystemProperty(String propName) {
        String property;
        try {
            property = System.getProperty(propName);
        } catch (SecurityException e) {
            property = null;
        }
        return property;
    }
}
