/*
 * Wraps one ConnectionInfo in a final public field set once at construction.
 */
package com.galleza.lovepiggy;

final class ConnectionHolder {

    public final ConnectionInfo connection;

    public ConnectionHolder(ConnectionInfo info) {
        this.connection = info;
    }

}
