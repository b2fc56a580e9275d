/*
 * Holds shared, process-wide select sentinel objects and one shared SequenceCounter.
 */
package com.galleza.lovepiggy;

public final class SelectMarkers {

    private static final Object RESUMED;
    private static final SequenceCounter instance;
    private static final Object UNDECIDED;
    private static final Object NOT_SELECTED;
    private static final Object ALREADY_SELECTED;

    public static final Object getResumed() {
        return RESUMED;
    }

    public static final SequenceCounter getInstance() {
        return instance;
    }

    public static final Object getUndecided() {
        return UNDECIDED;
    }

    public static final Object getNotSelected() {
        return NOT_SELECTED;
    }

    public static final Object getAlreadySelected() {
        return ALREADY_SELECTED;
    }

    static {
        // Each marker is a distinct NamedSymbol instance, so state checks rely on object identity,
        // and the string only labels it.
        NOT_SELECTED = new NamedSymbol("NOT_SELECTED");
        ALREADY_SELECTED = new NamedSymbol("ALREADY_SELECTED");
        UNDECIDED = new NamedSymbol("UNDECIDED");
        RESUMED = new NamedSymbol("RESUMED");
        // Every caller of getInstance shares this single counter.
        instance = new SequenceCounter();
    }
}
