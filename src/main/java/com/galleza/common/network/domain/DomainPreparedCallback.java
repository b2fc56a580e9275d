package com.galleza.common.network.domain;

/**
 * Told once per start of the domain refresh whether the first fetch of the domain list worked.
 */
public interface DomainPreparedCallback {
    void onPrepared(boolean success, boolean canRetry);
}
