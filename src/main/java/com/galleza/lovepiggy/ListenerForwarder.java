/*
 * Ten static hooks, one per connection event, each taking the listener and that event's arguments;
 * every body is empty, so a call has no effect on the listener or the connection.
 */
package com.galleza.lovepiggy;

/**
 * What a {@link ConnectionListener} does for the events it has no use for: nothing. Listeners
 * hand such events on here.
 */
public final class ListenerForwarder {

    /**
     * The private constructor keeps the class from being instantiated; only the static hooks are
     * used.
     */
    private ListenerForwarder() {
    }

    public static void forwardChannelActive(ConnectionListener listener) {
    }

    public static void forwardChannelInactive(ConnectionListener listener) {
    }

    public static void forwardChannelRead(ConnectionListener listener, Packet packet) {
    }

    /**
     * The info and cost arguments are accepted only to match the event's shape and are not read.
     */
    public static void forwardConnectCanceled(ConnectionListener listener, ConnectionInfo info, long cost) {
    }

    public static void forwardConnectFailed(ConnectionListener listener, Throwable cause, long cost) {
    }

    public static void forwardConnectStart(ConnectionListener listener) {
    }

    public static void forwardConnectSuccess(ConnectionListener listener, ConnectionInfo info, long cost) {
    }

    public static void forwardExceptionCaught(ConnectionListener listener, Throwable cause) {
    }

    public static void forwardShutdown(ConnectionListener listener) {
    }

    public static void forwardUserEvent(ConnectionListener listener, Object event) {
    }
}
