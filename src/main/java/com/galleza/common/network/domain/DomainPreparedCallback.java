package com.galleza.common.network.domain;

/**
 * Told once the domain list has been fetched: success says whether domains are available, canRetry
 * whether asking again may help.
 */
public interface DomainPreparedCallback {
    void onPrepared(boolean success, boolean canRetry);
}
