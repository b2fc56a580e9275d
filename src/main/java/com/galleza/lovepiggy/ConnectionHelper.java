package com.galleza.lovepiggy;

/**
 * Holds the connection for the code that works on it from outside.
 */
public class ConnectionHelper {

    private final BaseConnection connection;

    public ConnectionHelper(BaseConnection connection) {
        this.connection = connection;
    }
}
