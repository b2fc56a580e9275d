/*
 * Exceptions for the long connection: a checked base type carrying a message and an optional
 * cause, and two nested subclasses, so callers can catch the base type or one case alone.
 */
package com.wellara.conn.core;

/**
 * 长连接异常：连接不可用、无网络、地址无效等。
 */
public class InkeConnException extends Exception {

    public InkeConnException(String message) {
        super(message);
    }

    public InkeConnException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 网络未连接
     */
    public static class NoNetWorkException extends InkeConnException {
        public NoNetWorkException() {
            // The message is fixed, so every instance carries the same text.
            super("network is not connected");
        }
    }

    /**
     * 连接地址无效
     */
    public static class InvalidConnAddressException extends InkeConnException {
        public InvalidConnAddressException(String message) {
            super(message);
        }
    }
}
