// Stand-in for the okdownload interrupt signal (the served okdownload build does not fit this code
// base): one shared IOException thrown to stop a download whose chain was interrupted.
package com.liulishuo.okdownload.core.exception;

import java.io.IOException;

public class InterruptException extends IOException {
    public static final InterruptException SIGNAL = new InterruptException();

    private InterruptException() {
        super("Interrupted");
    }
}
