/*
 * Named marker object whose only behaviour is returning its name from toString.
 */
package com.galleza.lovepiggy;

public final class Symbol {
    private final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
