package com.galleza.lovepiggy;

/**
 * The room floating window as the room page switches it; {@link FloatingWindowManager} holds it.
 */
public final class FloatingWindowController {
    private static final FloatingWindowController INSTANCE = new FloatingWindowController();

    private FloatingWindowController() {
    }

    public static FloatingWindowController instance() {
        return INSTANCE;
    }

    public void setVisible(boolean visible) {
        FloatingWindowManager.getInstance().setVisible(visible);
    }
}
