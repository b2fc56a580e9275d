/*
 * Single shared instance through getInstance; identity returns its argument unchanged, and
 * getConstraints returns null.
 */
package com.galleza.lovepiggy;

public class Group {

    private final static Group INSTANCE = new Group();

    public static Group getInstance() {
        return INSTANCE;
    }

    public Item identity(Item in) {
        return in;
    }

    public TaskAwareScheduler getConstraints(){
        return null;
    }
}
