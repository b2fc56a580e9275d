package com.galleza.lovepiggy;

/**
 * What a {@link ConnectStrategy} connects for: it gives the address and is told how the attempt
 * went.
 */
public interface ConnSource {

    ConnectionInfo getAddress();

    void onConnectStart();

    void onConnectSuccess(ConnectionInfo address, long cost);

    void onConnectCancelled(ConnectionInfo address, long cost);

    void onConnectFailed(Throwable cause, long cost);
}
