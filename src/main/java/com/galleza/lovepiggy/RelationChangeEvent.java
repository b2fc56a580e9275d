/*
 * Carries an int code and, when the second constructor is used, a target uid; both fields stay
 * mutable.
 */
package com.galleza.lovepiggy;

public class RelationChangeEvent {
    public int code;
    public int targetUid;

    /**
     * targetUid stays at its default of 0 here.
     */
    public RelationChangeEvent(int value) {
        this.code = value;
    }

    public RelationChangeEvent(int value, int extra) {
        this.code = value;
        this.targetUid = extra;
    }
}
