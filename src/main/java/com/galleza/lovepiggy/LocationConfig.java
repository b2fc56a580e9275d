package com.galleza.lovepiggy;

/**
 * Settings of {@link LocationClient}: how long a single request may wait for a fix.
 */
public class LocationConfig {

    public long timeoutMillis = 30_000L;
}
