package com.galleza.lovepiggy;

/**
 * Decides when a dropped {@link BaseConnection} connects again.
 */
public interface Reconnector {

    void attach(BaseConnection connection);

    void connect(String reason);
}
