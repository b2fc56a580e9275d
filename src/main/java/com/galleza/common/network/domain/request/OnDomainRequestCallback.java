package com.galleza.common.network.domain.request;

/**
 * Told the outcome of each request to a host: host name, HTTP status code, time used in ms and
 * the cause of a failure.
 */
public interface OnDomainRequestCallback {
    void onRequestEnd(String hostName, int statusCode, long usedTime, String cause);
}
